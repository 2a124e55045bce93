/*
 * Wraps an array of AbsoluteStrength values as the wind noise canceller strength table device
 * object, with a fixed id and an element selector built from the array size and a start offset.
 * Equality and hashing go by the array's elements and the id, not by array identity.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

/**
 * WindNoiseCancellerStrengthTable device object
 *
 */
@Serializable
public data class WindNoiseCancellerStrengthTableDeviceObject(
    override val content: Array<AbsoluteStrength>,
    private val offset: Int = 0
) : ArrayDeviceObject<AbsoluteStrength> {
    /**
     * Computed once at construction, e.g. five entries with offset 2 give ElementSelector(5, 2).
     */
    public override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.WIND_NOISE_CANCELLER_STRENGTH_TABLE

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so an instance of any other class never compares
        // equal.
        if (this::class != other?.let { it::class }) return false
        other as WindNoiseCancellerStrengthTableDeviceObject

        // contentEquals compares element by element, since == on arrays would only compare
        // references.
        return content.contentEquals(other.content)
                && id == other.id
    }

    override fun hashCode(): Int {
        // contentHashCode follows the element-wise equals, so equal objects hash alike.
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String {
        return "WindNoiseCancellerStrengthTableDeviceObject(content=${content.contentToString()}, offset=$offset)"
    }
}
