/*
 * Holds usage period logs as three tables matched by position, filters them by boot cycle, and
 * turns them into a lookup from boot cycle id to boot time. The usage periods table leads: its
 * rows supply the bootCycleId, and its indices pick the matching energy and boot time entries.
 */
package com.galvemex.health.component.service.sync.response

import com.galvemex.communicationtypes.generated.UsagePeriodsEnergyExpenditure
import com.galvemex.communicationtypes.generated.UsagePeriodsTime
import com.galvemex.communicationtypes.generated.UsagePeriodsUnixTimeOfBoot
import com.galvemex.health.component.service.sync.SeqNumbers
import com.galvemex.health.component.service.sync.add
import com.galvemex.health.component.service.sync.update

import org.threeten.bp.Instant

data class UsagePeriodsDeviceLog(
    val usagePeriodsTable: List<UsagePeriodsTime>,
    @Deprecated("Remove Energy table from UsagePeriodsDeviceLog")
    val usagePeriodsEnergyTable: List<UsagePeriodsEnergyExpenditure>, // see deprecation above
    val usagePeriodsBootTimeTable: List<UsagePeriodsUnixTimeOfBoot>,
    override val seqNumbers: SeqNumbers
) : DeviceLog<UsagePeriodsDeviceLog> {

    /**
     * Keeps the rows whose boot cycle is not in bootCycles, taking the energy and boot time
     * entries at the same index. It passes the count of dropped usage period rows to update.
     */
    override fun filterLogsOf(bootCycles: List<Long>): UsagePeriodsDeviceLog {
        val newUsagePeriodsTable = ArrayList<UsagePeriodsTime>()
        val newUsagePeriodsEnergyTable =
            ArrayList<UsagePeriodsEnergyExpenditure>()
        val newUsagePeriodsBootTimeTable =
            ArrayList<UsagePeriodsUnixTimeOfBoot>()
        usagePeriodsTable.forEachIndexed { index, it ->
            if (!bootCycles.contains(it.bootCycleId)) {
                newUsagePeriodsTable.add(it)
                newUsagePeriodsEnergyTable.add(usagePeriodsEnergyTable.getOrNull(index))
                newUsagePeriodsBootTimeTable.add(usagePeriodsBootTimeTable.getOrNull(index))
            }
        }
        return UsagePeriodsDeviceLog(
            usagePeriodsTable = newUsagePeriodsTable,
            usagePeriodsEnergyTable = newUsagePeriodsEnergyTable,
            usagePeriodsBootTimeTable = newUsagePeriodsBootTimeTable,
            seqNumbers = seqNumbers.update(
                usagePeriodsTable.size - newUsagePeriodsTable.size
            )
        )
    }
}

fun UsagePeriodsDeviceLog?.getBootTimeMap(): Map<Long, Instant> {
    // A null receiver or tables of different sizes give an empty map, and the size check keeps the
    // index lookup below in range.
    return if (this != null && usagePeriodsTable.size == usagePeriodsBootTimeTable.size) {
        mutableMapOf<Long, Instant>().apply {
            usagePeriodsTable.forEachIndexed { index, table ->
                usagePeriodsBootTimeTable[index].unixTimeOfBoot.value.let {
                    // Boot times of zero or below are left out. A value of 1000 maps to 1000
                    // seconds after the Unix epoch, and a repeated bootCycleId keeps the last
                    // value put.
                    if (it > 0) {
                        put(table.bootCycleId, Instant.ofEpochSecond(it))
                    }
                }
            }
        }
    } else {
        emptyMap()
    }
}
