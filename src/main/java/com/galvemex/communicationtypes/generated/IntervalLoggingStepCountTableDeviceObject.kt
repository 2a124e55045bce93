/*
 * Wraps an array of IntervalLoggingStepCount entries as a serializable array device object, with
 * its element selector built from the array length and offset and its id fixed to the interval
 * logging step count table.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
public data class IntervalLoggingStepCountTableDeviceObject(
    override val content: Array<IntervalLoggingStepCount>,
    private val offset: Int = 0,
) : ArrayDeviceObject<IntervalLoggingStepCount> {
    /**
     * Built once at construction from content.size and offset, with offset defaulting to 0.
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.INTERVAL_LOGGING_STEP_COUNT_TABLE

    // Equality and hash depend only on the content and the id, not on offset or selector.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as IntervalLoggingStepCountTableDeviceObject
        // contentEquals compares elements one by one, where the data class default would compare
        // array references.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    /**
     * contentHashCode matches the element-wise equals, so equal objects hash alike.
     */
    override fun hashCode(): Int = content.contentHashCode() * 31 + id.hashCode()
}
