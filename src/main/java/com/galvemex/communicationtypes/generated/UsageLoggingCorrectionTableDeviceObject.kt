/*
 * Wraps an array of usage logging corrections as a serializable array device object with a fixed
 * id, deriving its element selector from the array size and an offset.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class UsageLoggingCorrectionTableDeviceObject(
    override val content: Array<UsageLoggingCorrection>,
    private val offset: Int = 0
) : ArrayDeviceObject<UsageLoggingCorrection> {
    /**
     * Built once at construction from the array length and the offset.
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.USAGE_LOGGING_CORRECTION_TABLE

    // Equality compares content and id only; offset and selector are ignored.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as UsageLoggingCorrectionTableDeviceObject
        // contentEquals compares elements; the generated data class equality would compare array
        // references.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    /**
     * Uses contentHashCode to match equals, so objects differing only by offset hash alike.
     */
    override fun hashCode(): Int = content.contentHashCode() * 31 + id.hashCode()
}
