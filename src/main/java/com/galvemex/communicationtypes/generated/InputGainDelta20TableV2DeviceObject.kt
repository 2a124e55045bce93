/*
 * Same wrapper for InputGainDelta20V2 entries under its own id, with a count-and-offset selector.
 * Equality and hashing follow the elements rather than the array reference.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class InputGainDelta20TableV2DeviceObject(
	override val content : Array<InputGainDelta20V2>,
	private val offset : Int = 0,
) : ArrayDeviceObject<InputGainDelta20V2>
{
	/**
	 * Set once from the array size at construction; an empty array with the default offset gives
	 * ElementSelector(0, 0).
	 */
	override val selector : ElementSelector = ElementSelector(content.size, offset)
	override val id: DeviceObjectId = DeviceObjectId.INPUT_GAIN_DELTA20_TABLE_V2

	// Content is compared element-wise; offset does not take part in equality.
	override fun equals(other : Any?) : Boolean
	{
		if (this === other) return true
		if (other == null || this::class != other::class) return false

		other as InputGainDelta20TableV2DeviceObject

		if (!content.contentEquals(other.content)) return false
		return id == other.id
	}

	override fun hashCode() : Int
	{
		// Keeps hashCode consistent with the element-wise equals above.
		var result = content.contentHashCode()
		result = 31 * result + id.hashCode()
		return result
	}
}
