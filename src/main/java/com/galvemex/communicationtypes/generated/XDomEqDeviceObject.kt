package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

/**
 * XDomEq device object.
 * Holds one [XDomEqObject] per element, starting at [offset].
 */
@Serializable
public data class XDomEqDeviceObject(
    override val content: Array<XDomEqObject>,
    private val offset: Int = 0
) : ArrayDeviceObject<XDomEqObject> {

    /**
     * The selector is fixed at construction, covering content.size elements from offset.
     */
    override val selector: ElementSelector = ElementSelector(count = content.size, offset = offset)

    override val id: DeviceObjectId = DeviceObjectId.X_DOM_EQ

    // Equality looks at the array contents and the id, not at the offset.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as XDomEqDeviceObject

        // Arrays use identity equality by default, so the contents are compared element by element
        // instead.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // The hash uses the same fields as equals, so objects differing only in offset hash alike.
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }

}
