/*
 * Wraps an array of XDomChar values as a serializable array device object with id
 * X_DOM_SITUATION_DELTA_TABLE, adding an ElementSelector built from the array length and a start
 * offset.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class XDomSituationDeltaTableDeviceObject(
    override val content: Array<XDomChar>,
    private val offset: Int = 0,
) : ArrayDeviceObject<XDomChar> {
    /**
     * Built once at construction: 4 elements with the default offset give ElementSelector(4, 0).
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.X_DOM_SITUATION_DELTA_TABLE

    // Equality compares array contents and id; the offset is not taken into account.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as XDomSituationDeltaTableDeviceObject

        // contentEquals compares element by element, whereas the generated data-class equals would
        // compare array references.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // The content-based hash matches equals, so equal objects hash alike even when their
        // offsets differ.
        return content.contentHashCode() * 31 + id.hashCode()
    }
}
