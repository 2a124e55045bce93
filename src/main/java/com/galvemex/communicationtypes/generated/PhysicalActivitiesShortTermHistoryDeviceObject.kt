/*
 * Wraps PhysicalActivityHistory entries as a serializable array device object with a fixed id; its
 * selector is built at construction from the array size and the offset, 0 by default.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
public data class PhysicalActivitiesShortTermHistoryDeviceObject(
    public override val content: Array<PhysicalActivityHistory>,
    private val offset: Int = 0): ArrayDeviceObject<PhysicalActivityHistory> {
    /** Selector */
    override val selector: ElementSelector = ElementSelector(content.size, offset)

    /** Identifier of the device object */
    override val id: DeviceObjectId = DeviceObjectId.PHYSICAL_ACTIVITIES_SHORT_TERM_HISTORY

    // Compares array contents and the id; the offset and selector are not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as PhysicalActivitiesShortTermHistoryDeviceObject
        // contentEquals compares the elements, since a data class would otherwise compare the
        // array by reference.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    /**
     * Uses only content and id, matching equals, so equal objects hash alike whatever their
     * offset.
     */
    override fun hashCode(): Int = content.contentHashCode() * 31 + id.hashCode()
}
