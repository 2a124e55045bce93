/*
 * Wraps an array of IntervalLoggingStreamingUsage entries as a serializable array device object
 * with a fixed id, and derives its element selector from the array size and offset.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
public data class IntervalLoggingStreamingUsageTableDeviceObject(
    override val content: Array<IntervalLoggingStreamingUsage>,
    private val offset: Int = 0,
) : ArrayDeviceObject<IntervalLoggingStreamingUsage> {
    /**
     * Computed once at construction, so it reflects the array's size at that moment.
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.INTERVAL_LOGGING_STREAMING_USAGE_TABLE

    // Offset and selector are not part of equality; only the content and the id are compared.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as IntervalLoggingStreamingUsageTableDeviceObject

        // Arrays use reference equality by default, so elements are compared here instead.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // Uses the array's contents so that instances that compare equal also hash equally.
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
