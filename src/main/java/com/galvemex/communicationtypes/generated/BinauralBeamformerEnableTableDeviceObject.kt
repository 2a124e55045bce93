/*
 * Holds the Binaural Beamformer enable table as an array of BinauralBeamformerEnable, tagged with
 * the BINAURAL_BEAMFORMER_ENABLE_TABLE id. It builds an ElementSelector from the array size and an
 * offset. Equality and hashing use the array contents and the id, not the offset.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

/** Contains the Binaural Beamformer enable table. */
@Serializable
data class BinauralBeamformerEnableTableDeviceObject(
    override val content: Array<BinauralBeamformerEnable>,
    private val offset: Int = 0,
) : ArrayDeviceObject<BinauralBeamformerEnable> {
    /**
     * Computed once at construction, so 4 entries with offset 2 give ElementSelector(4, 2).
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)

    override val id: DeviceObjectId = DeviceObjectId.BINAURAL_BEAMFORMER_ENABLE_TABLE

    // Equality is based on the array contents and the object id; the offset is not compared.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as BinauralBeamformerEnableTableDeviceObject
        // contentEquals compares the elements, because Kotlin Array equality is by reference, and
        // equal tables held in different arrays would otherwise not match.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // contentHashCode pairs with contentEquals so that equal tables hash alike. The offset is
        // left out here, as it is in equals.
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
