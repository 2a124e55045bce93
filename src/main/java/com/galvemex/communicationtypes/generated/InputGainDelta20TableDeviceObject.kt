/*
 * Wraps an array of InputGainDelta20 entries as an array device object with a fixed id, plus a
 * selector built from the entry count and a starting offset. Equality and hashing are overridden
 * because the data-class defaults would compare the array by reference rather than by its
 * elements.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class InputGainDelta20TableDeviceObject(
	override val content : Array<InputGainDelta20>,
	private val offset : Int = 0,
) : ArrayDeviceObject<InputGainDelta20>
{
	/**
	 * Computed once at construction, e.g. three entries at offset 5 give ElementSelector(3, 5).
	 */
	override val selector : ElementSelector = ElementSelector(content.size, offset)
	override val id: DeviceObjectId = DeviceObjectId.INPUT_GAIN_DELTA20_TABLE

	// Content is compared element-wise; offset does not take part in equality.
	override fun equals(other : Any?) : Boolean
	{
		if (this === other) return true
		if (other == null || this::class != other::class) return false

		other as InputGainDelta20TableDeviceObject

		if (!content.contentEquals(other.content)) return false
		return id == other.id
	}

	override fun hashCode() : Int
	{
		// Uses contentHashCode so objects equal under contentEquals also hash equally.
		var result = content.contentHashCode()
		result = 31 * result + id.hashCode()
		return result
	}
}
