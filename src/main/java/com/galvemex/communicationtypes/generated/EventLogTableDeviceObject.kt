/*
 * Wraps an array of event log entries as an array device object tagged with the event log table
 * id. Its selector is built from the entry count and an offset that defaults to zero.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class EventLogTableDeviceObject(override val content: Array<EventLogEntry>, private val offset: Int = 0 ) : ArrayDeviceObject<EventLogEntry> {
    /**
     * The selector is fixed at construction, so it always reflects the array size passed in, e.g.
     * 5 entries with offset 2 give ElementSelector(5, 2).
     */
    override val selector: ElementSelector = content.size.let { ElementSelector(it, offset) }
    override val id: DeviceObjectId = DeviceObjectId.EVENT_LOG_TABLE

    // Equality covers the array contents and the id only; offset is ignored
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as EventLogTableDeviceObject
        // Arrays use reference equality by default, so the entries are compared one by one.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        return content.contentHashCode() * 31 + id.hashCode()
    }
}
