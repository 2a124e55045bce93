/*
 * Wraps an array of HdScenarioContext entries as the device object with id
 * HD_SCENARIO_CONTEXT_TABLE, deriving its element selector from the array length and a starting
 * offset.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

/**
 * ### Contained Data Types
 * [HdScenarioContext]
 */
@Serializable
data class HdScenarioContextTableDeviceObject(
    override val content: Array<HdScenarioContext>,
        private val offset: Int = 0
) : ArrayDeviceObject<HdScenarioContext> {

    /**
     * Built once from content.size and offset when the object is constructed.
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)

    override val id: DeviceObjectId = DeviceObjectId.HD_SCENARIO_CONTEXT_TABLE

    // Equality covers the array contents and the id, not the offset
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as HdScenarioContextTableDeviceObject

        // contentEquals compares the elements, where data-class equality would compare array
        // references.
        if (!content.contentEquals(other.content)) return false

        return id == other.id
    }

    override fun hashCode(): Int {
        // Hashes only the fields equals compares, so equal objects hash alike.
        return content.contentHashCode() * 31 + id.hashCode()
    }

}
