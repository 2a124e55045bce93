/*
 * Wraps an array of RelativeStrength values as a device object whose selector is built from the
 * array length and a start offset. Equality, hashing and printing look at the array's elements,
 * not its reference; equals and hashCode use content and id but not offset.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

/**
 * Holds a relative strength delta for each bin of the narrow band coupling factor table.
 */
@Serializable
public data class NarrowBandCouplingFactorStrengthDeltaTableDeviceObject(
    override val content: Array<RelativeStrength>,
    private val offset: Int = 0,
) : ArrayDeviceObject<RelativeStrength> {
    /**
     * Built once at construction, so for 4 values with offset 2 it is ElementSelector(4, 2).
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.NARROW_BAND_COUPLING_FACTOR_STRENGTH_DELTA_TABLE

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other gives a null class, which never matches, so it returns false.
        if (this::class != other?.let { it::class }) return false
        other.let {
            it as NarrowBandCouplingFactorStrengthDeltaTableDeviceObject
            // contentEquals compares element by element, unlike the reference check a data class
            // applies to arrays.
            if (!content.contentEquals(it.content)) return false
            if (id != it.id) return false
            return true
        }
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, so equal objects hash alike.
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }

    /**
     * contentToString prints the elements rather than the array's identity.
     */
    override fun toString(): String = "NarrowBandCouplingFactorStrengthDeltaTableDeviceObject(content=${content.contentToString()}, offset=$offset)"
}
