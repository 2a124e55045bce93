/*
 * Wraps an array of DataLoggingSlotAdjustment entries as a serializable array device object with
 * the data-logging slot adjustment table id. Its element selector is built from the array length
 * and a starting offset, and equality and hashing go by array contents.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class DataLoggingSlotAdjustmentTableDeviceObject
(
    override val content: Array<DataLoggingSlotAdjustment>,
    private val offset: Int = 0
) : ArrayDeviceObject<DataLoggingSlotAdjustment>
{
    // Built once at construction from the entry count and offset; for example, 4 entries at offset
    // 2 give ElementSelector(4, 2).
    override val selector: ElementSelector = ElementSelector(content.size, offset)

    override val id: DeviceObjectId = DeviceObjectId.DATA_LOGGING_SLOT_ADJUSTMENT_TABLE

    override fun equals(other: Any?): Boolean
    {
        if (this === other)
        {
            return true
        }

        if (other == null || this::class != other::class)
        {
            return false
        }

        other as DataLoggingSlotAdjustmentTableDeviceObject

        // contentEquals compares entries element by element, so separate arrays with equal entries
        // match; offset takes no part in equality.
        if (!this.content.contentEquals(other.content)) return false
        if (this.id != other.id) return false

        return true
    }

    override fun hashCode(): Int
    {
        var result: Int = 0
        // contentHashCode matches contentEquals above, so equal objects always hash alike.
        result = 31 * result + this.content.contentHashCode()
        result = 31 * result + this.id.hashCode()

        return result
    }


    override fun toString(): String
    {
        return "DataLoggingSlotAdjustmentTableDeviceObject(" +
               "content=${this.content.contentToString()}, " +
               "offset=${this.offset})"
    }
}
