package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

/**
 * Device object holding the keys of the program instances.
 *
 * @param content ProgramInstanceKeys.
 */
@Serializable
data class ProgramInstanceKeyTableDeviceObject constructor(
    override val content: Array<ProgramInstanceKey>,
    private val offset: Int = 0
) : ArrayDeviceObject<ProgramInstanceKey> {

    override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.PROGRAM_INSTANCE_KEY_TABLE

    // Equality is based on the content and the id only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as ProgramInstanceKeyTableDeviceObject
        // Arrays compare by reference, so contentEquals makes tables with equal keys match even
        // when their offsets differ.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    /**
     * contentHashCode keeps the hash consistent with the content-based equals.
     */
    override fun hashCode(): Int = content.contentHashCode() * 31 + id.hashCode()
}
