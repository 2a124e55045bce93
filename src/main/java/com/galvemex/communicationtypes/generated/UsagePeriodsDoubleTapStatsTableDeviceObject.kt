/*
 * Wraps an array of DoubleTapStats records as a device object with a fixed id and a selector built
 * from the array size and offset, comparing instances by array contents and id only.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

/**
 * Table of double tap statistics data records.
 *
 * Equality and hash code consider only the content and the id.
 */
@Serializable
data class UsagePeriodsDoubleTapStatsTableDeviceObject(
    override val content: Array<DoubleTapStats>,
    private val offset: Int = 0
) : ArrayDeviceObject<DoubleTapStats> {

    /**
     * Computed once at construction, so five records with offset 2 give ElementSelector(5, 2).
     */
    override val selector: ElementSelector = ElementSelector(
        content.size,
        offset
    )

    override val id: DeviceObjectId = DeviceObjectId.USAGE_PERIODS_DOUBLE_TAP_STATS_TABLE

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as UsagePeriodsDoubleTapStatsTableDeviceObject

        // Arrays compare by identity by default, so contentEquals compares elements instead.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals and ignores offset.
        return content.contentHashCode() * 31 + id.hashCode()
    }
}
