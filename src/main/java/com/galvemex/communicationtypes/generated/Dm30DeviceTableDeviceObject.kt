package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

/**
 * Selector is derived once from content size and offset, so four elements at offset 2 give
 * ElementSelector(4, 2).
 */
@Serializable
data class Dm30DeviceTableDeviceObject(
    override val content: Array<ValidityBox>,

    /*
     * Offset of the first element to be contained in the Data Buffer, starting with 0 since first element in List
     */
    private val offset: Int = 0
) : ArrayDeviceObject<ValidityBox> {

    /*
     * Describes the data content of the Data Buffer in context of the whole list
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)

    /*
     * Identifier of the DeviceObject
     */
    override val id: DeviceObjectId = DeviceObjectId.DM30_DEVICE_TABLE

    // Arrays need content-based comparison; only content and id take part
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as Dm30DeviceTableDeviceObject

        // Offset and selector are ignored, so equal content at different offsets compares equal.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // Hashes exactly the fields equals compares, so equal objects hash alike.
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
