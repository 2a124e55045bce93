/*
 * Wraps an array of usage-period energy expenditure entries as a serializable device object with a
 * fixed id, plus an element selector and element-wise equality.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

/**
 * Table of [UsagePeriodsEnergyExpenditure] entries.
 */
@Serializable
public data class UsagePeriodsEnergyExpenditureTableDeviceObject(
    override val content: Array<UsagePeriodsEnergyExpenditure>,
    private val offset: Int = 0,
) : ArrayDeviceObject<UsagePeriodsEnergyExpenditure> {
    /**
     * Built from the array length and the offset, which defaults to 0; for example, 5 entries with
     * offset 2 give ElementSelector(5, 2).
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.USAGE_PERIODS_ENERGY_EXPENDITURE_TABLE

    // Equality only considers the content and the id, not the offset or selector.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as UsagePeriodsEnergyExpenditureTableDeviceObject
        // Arrays compare by identity, so contentEquals is needed for tables with equal entries to
        // match.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // Mirrors equals, so equal content gives equal hashes; id is the same constant for every
        // instance.
        return content.contentHashCode() * 31 + id.hashCode()
    }
}
