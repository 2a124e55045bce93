package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

/** Device object holding the x-DOM equalizer bark band mappings. */
@Serializable
data class XDomEqBandMappingDeviceObject(
    override val content: Array<XDomEqBarkBandMapping>,
    private val offset: Int = 0
) : ArrayDeviceObject<XDomEqBarkBandMapping> {
    override val selector = ElementSelector(content.size, offset)
    override val id = DeviceObjectId.X_DOM_EQ_BAND_MAPPING

    // Equality uses the array contents and the id; the offset is not compared.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as XDomEqBandMappingDeviceObject
        // Arrays compare by reference in a data class's default equals, so the contents are
        // compared element by element.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    /**
     * This matches equals: offset is left out, so objects that differ only in offset hash alike.
     */
    override fun hashCode(): Int = content.contentHashCode() * 31 + id.hashCode()
}
