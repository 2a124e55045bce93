/*
 * Wraps an array of Void elements as an array device object tagged with the HD scenario table id,
 * exposing a selector sized to the array with an optional starting offset.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class HdScenarioTableDeviceObject(
    override val content: Array<Void>,
    private val offset: Int = 0
) : ArrayDeviceObject<Void> {
    /**
     * Computed once at construction; with three elements and the default offset this becomes
     * ElementSelector(3, 0).
     */
    override val selector: ElementSelector = ElementSelector(content.count(), offset)
    override val id: DeviceObjectId = DeviceObjectId.HD_SCENARIO_TABLE

    // Equality and hash only consider the content and the object id.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as HdScenarioTableDeviceObject

        // contentEquals compares the elements, because equals on an array compares only
        // references.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        return content.contentHashCode() * 31 + id.hashCode()
    }
}
