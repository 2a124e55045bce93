/*
 * Wraps an array of IntervalLoggingConversationalClassification entries as a serializable array
 * device object, with a fixed id and a selector built from the entry count and offset.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

/// Auto generated class contains DeviceObject definition
@Serializable
data class IntervalLoggingConversationalClassificationTableDeviceObject(
    override val content: Array<IntervalLoggingConversationalClassification>,
    private val offset: Int = 0,
) : ArrayDeviceObject<IntervalLoggingConversationalClassification> {
    /**
     * This is computed once at construction, so three entries with offset 2 give
     * ElementSelector(3, 2).
     */
    override val selector: ElementSelector = ElementSelector(content.count(), offset)
    override val id: DeviceObjectId = DeviceObjectId.INTERVAL_LOGGING_CONVERSATIONAL_CLASSIFICATION_TABLE

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as IntervalLoggingConversationalClassificationTableDeviceObject
        // Arrays compare by reference under ==, so the elements are compared one by one; offset is
        // not part of equality.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // This is built from the content hash, so equal objects also hash alike.
        return content.contentHashCode() * 31 + id.hashCode()
    }
}
