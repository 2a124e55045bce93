/*
 * Holds the charging-period table with its sequence numbers and can drop the entries belonging to
 * given boot cycles.
 */
package com.galvemex.health.component.service.sync.response

import com.galvemex.health.component.service.sync.SeqNumbers
import com.galvemex.health.component.service.sync.update
import com.galvemex.health.device.model.ChargingPeriod

internal data class ChargingPeriodsDeviceLog(
  val chargingPeriodsTable: List<ChargingPeriod>,
  override val seqNumbers: SeqNumbers
) : DeviceLog<ChargingPeriodsDeviceLog> {
  /**
   * Keeps entries whose boot cycle is unlisted and passes the removed count to update, e.g. 5
   * entries with 2 dropped gives update(2).
   */
  override fun filterLogsOf(bootCycles: List<Long>) =
    chargingPeriodsTable.filter { it.bootCycleId !in bootCycles }.let { newTable ->
      ChargingPeriodsDeviceLog(newTable, seqNumbers.update(chargingPeriodsTable.size - newTable.size))
    }
}
