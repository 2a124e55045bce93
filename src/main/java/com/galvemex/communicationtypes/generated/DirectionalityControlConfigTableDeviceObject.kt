/*
 * Wraps an array of DirectionalityControlTypeBox as the device object for the
 * directionality-control config table, with a selector built from the array's size and a start
 * offset that defaults to 0.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

/**
 * Device Object ID: DIRECTIONALITY_CONTROL_CONFIG_TABLE
 */

@Serializable
public data class DirectionalityControlConfigTableDeviceObject(
    public override val content: Array<DirectionalityControlTypeBox>,
    private val offset: Int = 0,
) : ArrayDeviceObject<DirectionalityControlTypeBox> {
    /**
     * Built once at construction, so 4 boxes at offset 2 give ElementSelector(4, 2).
     */
    public override val selector: ElementSelector = ElementSelector(content.size, offset)
    public override val id: DeviceObjectId = DeviceObjectId.DIRECTIONALITY_CONTROL_CONFIG_TABLE

    // Equality covers the content and the id only, not the offset.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as DirectionalityControlConfigTableDeviceObject
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // contentHashCode matches the contentEquals check in equals, so equal objects hash alike.
        return content.contentHashCode() * 31 + id.hashCode()
    }
}
