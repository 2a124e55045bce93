package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

/**
 * Table containing the binaural beam former strength deltas.
 * @property content an array of [RelativeStrength] 
 * @property selector the table size in number of elements and offset 
 */
@Serializable
public data class BeamFormerBinauralStrengthDeltaTableDeviceObject(
    override val content: Array<RelativeStrength>,
    private val offset: Int = 0
) : ArrayDeviceObject<RelativeStrength> {
    /**
     * The element count always comes from content.size, so 4 elements at offset 2 give
     * ElementSelector(4, 2).
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.BEAM_FORMER_BINAURAL_STRENGTH_DELTA_TABLE

    // Equality covers the array contents and the id, not the offset
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as BeamFormerBinauralStrengthDeltaTableDeviceObject
        // Array equality with == compares references, so contentEquals is needed to compare the
        // elements.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, so objects that differ only in offset get the same hash.
        return content.contentHashCode() * 31 + id.hashCode()
    }
}
