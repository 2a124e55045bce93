/*
 * Flattens per-step sequence numbers into a fixed-position list.
 */
@file:JvmName("SyncExtensionsKt")

package com.galvemex.health.component.service.sync

/**
 * Positions are fixed: charging, usage, interval, then heart rate, each holding that step's newest
 * value.
 */
internal fun Map<SyncStep, SeqNumbers>.toSeqNumbersList(): List<Int> {
    // Steps that are missing from the map stay at 0.
    val seqNumbers = arrayListOf(0, 0, 0, 0)

    for ((k, v) in this) {
        when (k) {
            SyncStep.ChargingPeriods -> seqNumbers[0] = v.newest
            SyncStep.UsagePeriods -> seqNumbers[1] = v.newest
            SyncStep.IntervalLogging -> seqNumbers[2] = v.newest
            SyncStep.HeartRateLogging -> seqNumbers[3] = v.newest
            else -> {
                // ignore
            }
        }
    }
    return seqNumbers
}
