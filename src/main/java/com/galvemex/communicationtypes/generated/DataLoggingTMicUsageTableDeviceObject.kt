/*
 * Wraps an array of DataLoggingSlotTmicUsage entries as a serializable array device object with a
 * fixed id, a selector built from its size and offset, and equality based on array contents.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class DataLoggingTMicUsageTableDeviceObject(override val content: Array<DataLoggingSlotTmicUsage>, private val offset: Int = 0) : ArrayDeviceObject<DataLoggingSlotTmicUsage>

{
    /**
     * Computed once at construction from the element count and offset, so the selector keeps the
     * size the array had when this object was built.
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)

    override val id: DeviceObjectId = DeviceObjectId.DATA_LOGGING_T_MIC_USAGE_TABLE

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as DataLoggingTMicUsageTableDeviceObject

        // Arrays are compared element by element rather than by reference; offset is not compared,
        // so objects differing only in offset are equal.
        return content.contentEquals(other.content) && id == other.id
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, content and id, so equal objects always get the same
        // hash.
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
