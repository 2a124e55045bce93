package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class SpatialNoiseCancellerStrengthDeltaTableDeviceObject(
    /**
    Array data
     */
    override val content: Array<RelativeStrength>,
    /**
     * Offset in the device object array in case only a sub-array is required
     */
    private val offset: Int = 0
): ArrayDeviceObject<RelativeStrength> {
    /**
     * Count comes from the array length at construction; empty content gives 0.
     */
    override val selector: ElementSelector = ElementSelector(content.count(), offset)
    override val id: DeviceObjectId = DeviceObjectId.SPATIAL_NOISE_CANCELLER_STRENGTH_DELTA_TABLE

    // Custom equals and hash code needed for array type variables
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as SpatialNoiseCancellerStrengthDeltaTableDeviceObject

        // == on arrays compares references, so elements are compared instead; offset is not part
        // of equality.
        if (!content.contentEquals(other.content)) return false
        if (id != other.id) return false

        return true
    }

    // Custom equals and hash code needed for array type variables
    override fun hashCode(): Int {
        var result = content.contentHashCode()
        // Offset stays out here too, keeping hashCode consistent with equals.
        result = 31 * result + id.hashCode()
        return result
    }

}
