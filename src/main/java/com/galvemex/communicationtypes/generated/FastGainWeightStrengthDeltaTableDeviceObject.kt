/*
 * Wraps an array of RelativeStrength values as the device object with the fast gain weight
 * strength delta table id, deriving its element selector from the array length and an offset that
 * defaults to 0.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class FastGainWeightStrengthDeltaTableDeviceObject(
    override val content: Array<RelativeStrength>,
    private val offset: Int = 0,
) : ArrayDeviceObject<RelativeStrength> {
    /**
     * Example: a 5-element content with offset 2 gives ElementSelector(5, 2).
     */
    override val selector: ElementSelector = ElementSelector(content.count(), offset)
    override val id: DeviceObjectId = DeviceObjectId.FAST_GAIN_WEIGHT_STRENGTH_DELTA_TABLE

    // Equality covers content and id only; offset and selector are ignored.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as FastGainWeightStrengthDeltaTableDeviceObject

        if (!content.contentEquals(other.content)) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses contentHashCode to stay consistent with the contentEquals check in equals.
        return 31 * content.contentHashCode() + id.hashCode()
    }

}
