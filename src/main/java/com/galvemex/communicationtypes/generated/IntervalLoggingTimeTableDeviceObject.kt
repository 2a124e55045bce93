/*
 * Wraps an array of interval logging time records as a device object tagged with the interval
 * logging time table id, with an element selector built from the array length and an offset.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class IntervalLoggingTimeTableDeviceObject (
    override val content: Array<IntervalLoggingTime>,
    private val offset: Int = 0,
) : ArrayDeviceObject<IntervalLoggingTime> {
    override val selector: ElementSelector = ElementSelector(content.count(), offset)

    override val id = DeviceObjectId.INTERVAL_LOGGING_TIME_TABLE

    // Equality covers the array contents and the id only; offset and selector are ignored.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as IntervalLoggingTimeTableDeviceObject

        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    /**
     * Matches equals: it hashes the array contents rather than the array reference and leaves the
     * offset out, so equal objects with different offsets hash alike.
     */
    override fun hashCode(): Int {
        return content.contentHashCode() * 31 + id.hashCode()
    }
}
