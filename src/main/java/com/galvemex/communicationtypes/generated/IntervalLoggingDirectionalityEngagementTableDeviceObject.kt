/*
 * Wraps an array of IntervalLoggingDirectionalityEngagement entries as an array device object with
 * a fixed table id. The element selector is built once from the array size and the offset.
 * Serialization passes straight to the interface's default, and equality and hashing compare array
 * contents rather than references.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector

import java.util.Arrays

import kotlinx.serialization.Serializable

/**
 * CLASS: IntervalLoggingDirectionalityEngagementTableDeviceObject
 */
@Serializable
data class IntervalLoggingDirectionalityEngagementTableDeviceObject(
    override val content: Array<IntervalLoggingDirectionalityEngagement>,
    private val offset: Int = 0
): ArrayDeviceObject<IntervalLoggingDirectionalityEngagement>
{
    override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.INTERVAL_LOGGING_DIRECTIONALITY_ENGAGEMENT_TABLE

    override fun serialize(order: ByteOrder) = super.serialize(order)

    // Only content and id take part in equality
    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as IntervalLoggingDirectionalityEngagementTableDeviceObject
        // Arrays.equals compares element by element, because data-class equality on an array
        // property would compare only references.
        if (!Arrays.equals(content, other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int
    {
        // Offset is left out of the hash, just as in equals, so objects that differ only in offset
        // stay equal and hash alike.
        return Arrays.hashCode(content) * 31 + id.hashCode()
    }
}
