package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

/**
 * Same as ExceptionLogBlobDeviceObject, but with the SPD object id.
 */
@Serializable
data class ExceptionLogBlobSpdDeviceObject(

    /**
     * Blob of current Exception Log given in Log Blob Chunks.
     */
    override val content: Array<LogBlobChunk>,

    /**
     * Continuation offset (default 0).
     */
    private val offset: Int = 0,
) : ArrayDeviceObject<LogBlobChunk> {

    /**
     * Selector describing the extent of elements
     */
    override val selector: ElementSelector = ElementSelector(count = content.size, offset = offset)

    /**
     * The fixed ID associated with the ExceptionLogBlobSpdDeviceObject.
     */
    override val id: DeviceObjectId = DeviceObjectId.EXCEPTION_LOG_BLOB_SPD

    // Equality covers the chunk contents and the id only.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, so this never equals an ExceptionLogBlobDeviceObject
        // holding the same chunks.
        if (other == null || this::class != other::class) return false

        other as ExceptionLogBlobSpdDeviceObject

        // Arrays compare by reference by default, so contentEquals compares chunk by chunk.
        // Offset, and so selector, is not compared.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // Uses only the fields equals compares: contentHashCode pairs with contentEquals, and
        // offset is left out so equal objects hash alike.
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
