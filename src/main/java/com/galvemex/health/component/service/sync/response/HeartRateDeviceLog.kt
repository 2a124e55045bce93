/*
 * Holds the heart-rate measurement tables with their sequence numbers and can drop the entries
 * belonging to given boot cycles.
 */
package com.galvemex.health.component.service.sync.response

import com.galvemex.communicationtypes.generated.HeartRateMeasurementsTable
import com.galvemex.health.component.service.sync.SeqNumbers
import com.galvemex.health.component.service.sync.update

internal data class HeartRateDeviceLog(
  val heartRateTable: List<HeartRateMeasurementsTable>,
  override val seqNumbers: SeqNumbers
) : DeviceLog<HeartRateDeviceLog> {
  /**
   * Keeps entries whose boot cycle is unlisted and passes the removed count to update, e.g. 4
   * entries with 1 dropped gives update(1).
   */
  override fun filterLogsOf(bootCycles: List<Long>) =
    heartRateTable.filter { it.bootCycleId !in bootCycles }.let { newTable ->
      HeartRateDeviceLog(newTable, seqNumbers.update(heartRateTable.size - newTable.size))
    }
}
