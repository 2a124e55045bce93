/*
 * Wraps an array of DataLoggingSlotUnlock entries as a serializable device object with a fixed id,
 * deriving its element selector from the array size and a starting offset.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class DataLoggingUnlockUsageTableDeviceObject(
    override val content: Array<DataLoggingSlotUnlock>,
    private val offset: Int = 0,
) : ArrayDeviceObject<DataLoggingSlotUnlock> {
    /**
     * Computed once at construction, so for example 4 entries with offset 2 give
     * ElementSelector(4, 2).
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.DATA_LOGGING_UNLOCK_USAGE_TABLE

    // Equality only considers the content and the object id, not the offset or selector.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as DataLoggingUnlockUsageTableDeviceObject

        // Arrays compare by reference with ==, so element-wise comparison is needed here.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // Hashes the same fields that equals compares, so equal objects always hash alike.
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
