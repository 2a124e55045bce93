/*
 * Wraps an array of RelativeStrength values as an array device object under one fixed id, with
 * equality and hashing based on the array's elements and the id, not on the offset.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

//@formatter:off
/**
 * Relative wind noise canceller strengths.
 */
@Serializable
public data class WindNoiseCancellerStrengthDeltaTableDeviceObject(override val content: Array<RelativeStrength>, private val offset: Int = 0): ArrayDeviceObject<RelativeStrength> {
    /**
     * Built once from the array length and offset, so replacing array elements later does not
     * change it.
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)

    override public val id: DeviceObjectId = DeviceObjectId.WIND_NOISE_CANCELLER_STRENGTH_DELTA_TABLE

    // Equality is based on the array contents and the id only.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as WindNoiseCancellerStrengthDeltaTableDeviceObject

        // Arrays otherwise compare by reference, so this checks element by element.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // Offset is left out here, as in equals, so objects that compare equal always hash alike.
        return content.contentHashCode() * 31 + id.hashCode()
    }
}
//@formatter:on
