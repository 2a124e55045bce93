/*
 * Wraps an array of UsageLoggingSlotAllocation entries as a serializable device object tagged
 * USAGE_LOGGING_SCENARIO_MODEL_TO_SLOT_TABLE. An ElementSelector is built from the array length
 * and the starting offset, and ArrayDeviceObject does the byte encoding.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class UsageLoggingScenarioModelToSlotTableDeviceObject(
    override val content: Array<UsageLoggingSlotAllocation>,
    private val offset: Int = 0,
) : ArrayDeviceObject<UsageLoggingSlotAllocation> {

    /**
     * Built once at construction, so 4 entries at offset 2 give ElementSelector(4, 2).
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.USAGE_LOGGING_SCENARIO_MODEL_TO_SLOT_TABLE

    override fun serialize(order: ByteOrder): Array<Byte> {
        return super.serialize(order)
    }

    // Equality covers only the content and the object id, not the offset.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as UsageLoggingScenarioModelToSlotTableDeviceObject

        // contentEquals compares the elements, because the data-class default would compare array
        // references.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // contentHashCode keeps the hash consistent with the element-wise equality.
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
