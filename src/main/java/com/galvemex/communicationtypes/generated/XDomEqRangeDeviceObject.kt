package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

/**
 * Device object holding an array of XDomEqRange entries.
 *
 * @property content Contains all device objects that have the same id.
 * @property offset Start index of the enclosed content array. Together with the selector, a continuous dataset can be created.
 */
@Serializable
public data class XDomEqRangeDeviceObject(
    override val content: Array<XDomEqRange>,
    private val offset: Int = 0
) : ArrayDeviceObject<XDomEqRange> {

    /**
     * Covers content.count() elements starting at offset, e.g. 4 items at offset 8 cover indices
     * 8..11.
     */
    override val selector: ElementSelector = ElementSelector(content.count(), offset)

    override val id: DeviceObjectId = DeviceObjectId.X_DOM_EQ_RANGE

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as XDomEqRangeDeviceObject

        // contentEquals is needed because array equality is by reference; offset and selector are
        // ignored, so equal content at different offsets compares equal.
        if (!content.contentEquals(other.content)) return false
        if (id != other.id) return false

        return true
    }

    /**
     * Uses the same fields as equals, content and id, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
