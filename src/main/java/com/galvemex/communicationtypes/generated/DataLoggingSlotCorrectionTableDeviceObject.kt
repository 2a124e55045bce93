/*
 * Wraps an array of DataLoggingSlotCorrection entries as a serializable device object, deriving
 * its selector from the array size and offset, with equality that compares arrays by content.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
public data class DataLoggingSlotCorrectionTableDeviceObject(
    public override val content: Array<DataLoggingSlotCorrection>,
    private val offset: Int = 0,
) : ArrayDeviceObject<DataLoggingSlotCorrection> {
    /**
     * Computed once at construction, so three entries with offset 5 give ElementSelector(3, 5).
     */
    public override val selector: ElementSelector = ElementSelector(content.size, offset)
    public override val id: DeviceObjectId = DeviceObjectId.DATA_LOGGING_SLOT_CORRECTION_TABLE

    // Equality is based on the array contents and the object id only.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as DataLoggingSlotCorrectionTableDeviceObject

        // Arrays compare by reference, so contentEquals is needed here.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, so equal tables hash equally.
        return content.contentHashCode() * 31 + id.hashCode()
    }
}
