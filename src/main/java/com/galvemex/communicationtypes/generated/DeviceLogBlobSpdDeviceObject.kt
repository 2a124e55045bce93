/*
 * Wraps an array of LogBlobChunk values as an ArrayDeviceObject tagged DEVICE_LOG_BLOB_SPD. It
 * builds its element selector from the array length and an optional starting offset, and it
 * compares and hashes by array contents.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class DeviceLogBlobSpdDeviceObject(
    override val content: Array<LogBlobChunk>,
    private val offset: Int = 0
) : ArrayDeviceObject<LogBlobChunk> {

    override val selector: ElementSelector = ElementSelector(content.size, offset)

    override val id: DeviceObjectId = DeviceObjectId.DEVICE_LOG_BLOB_SPD

    // Equality is based on the array content and the object id only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as DeviceLogBlobSpdDeviceObject

        // Array's own equals compares references, so contentEquals is needed to compare the chunks
        // element by element.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // Uses the same two inputs as equals, so equal objects get equal hash codes even when
        // their offsets differ.
        return content.contentHashCode() * 31 + id.hashCode()
    }
}
