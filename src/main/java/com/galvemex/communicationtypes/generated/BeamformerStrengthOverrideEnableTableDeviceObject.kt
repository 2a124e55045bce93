/*
 * Wraps an array of BeamformerStrengthOverrideEnable values, plus a starting offset, as a
 * serializable array device object with a fixed id. Equality and hashing go by element contents
 * and id. The offset shapes the selector and the string form only.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector

@kotlinx.serialization.Serializable
data class BeamformerStrengthOverrideEnableTableDeviceObject
	(override val content: Array<BeamformerStrengthOverrideEnable>, private val offset: kotlin.Int = 0) : ArrayDeviceObject<BeamformerStrengthOverrideEnable>
{
	override val selector: ElementSelector = ElementSelector(content.size, offset)

	/**
	 * ID of the DeviceObject
	 *
	 * @see ArrayDeviceObject.id
	 */
	override val id: DeviceObjectId = DeviceObjectId.BEAMFORMER_STRENGTH_OVERRIDE_ENABLE_TABLE

	override fun equals(other: Any?): Boolean
	{
		if (this === other) {
			return true
		}
		if (other == null || this::class != other::class) {
			return false
		}

		other as BeamformerStrengthOverrideEnableTableDeviceObject

		// contentEquals compares the arrays element by element, where a data class's default
		// equality would compare array references.
		if (!this.content.contentEquals(other.content)) {
			return false
		}
		if (this.id != other.id) {
			return false
		}

		return true
	}

	override fun hashCode(): kotlin.Int
	{
		// Uses the same fields as equals and leaves out offset, so objects that differ only in
		// offset are equal and hash alike.
		var result = content.contentHashCode()
		result = 31 * result + id.hashCode()
		return result
	}

	override fun toString(): kotlin.String
	{
		return "BeamformerStrengthOverrideEnableTableDeviceObject(content=" + content.contentToString() + ", offset=" + offset + ")"
	}
}
