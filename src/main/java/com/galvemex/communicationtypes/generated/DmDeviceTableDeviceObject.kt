/*
 * Wraps an array of DmDeviceDescriptor values as a serializable array device object tagged
 * DM_DEVICE_TABLE. Its element selector is fixed at construction from the array length and an
 * offset.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class DmDeviceTableDeviceObject(
    override val content: Array<DmDeviceDescriptor>,
    private val offset: Int = 0
) : ArrayDeviceObject<DmDeviceDescriptor> {
    /**
     * Computed once from the constructor values, so three descriptors with the default offset give
     * ElementSelector(3, 0).
     */
    override val selector: ElementSelector = ElementSelector(
        content.size,
        offset
    )

    override val id: DeviceObjectId = DeviceObjectId.DM_DEVICE_TABLE

    // Equality covers only the content and the id, not the offset or selector.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as DmDeviceTableDeviceObject

        // contentEquals compares elements; the data class default would compare array references
        // only.
        return content.contentEquals(other.content) && id == other.id
    }

    override fun hashCode(): Int {
        // contentHashCode keeps the hash in line with equals, so arrays with equal contents hash
        // alike.
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
