package com.galvemex.health.component.service.sync.response

import com.galvemex.health.component.service.sync.SeqNumbers

/**
 * A log read from a device, with the sequence numbers of its entries.
 */
interface DeviceLog<T> {
    val seqNumbers: SeqNumbers

    /**
     * A copy without the entries of the given boot cycles.
     */
    fun filterLogsOf(bootCycles: List<Long>): T
}
