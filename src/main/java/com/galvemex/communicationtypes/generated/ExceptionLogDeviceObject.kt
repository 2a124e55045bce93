package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

/**Accesses sequentially the exception log file of the device.*/
@Serializable
data class ExceptionLogDeviceObject(override val content: Array<ExceptionLogItem>, private val offset: Int = 0) : ArrayDeviceObject<ExceptionLogItem> {
    /**
     * Built from the array length and offset, e.g. 5 items at offset 10 give ElementSelector(5,
     * 10).
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.EXCEPTION_LOG

    // Equality is based on the array contents and the object id only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as ExceptionLogDeviceObject
        // Array equality compares references, so contentEquals is needed to compare the items one
        // by one.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // Uses contentHashCode so the hash stays consistent with equals.
        return content.contentHashCode() * 31 + id.hashCode()
    }
}
