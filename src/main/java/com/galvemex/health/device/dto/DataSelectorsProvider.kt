package com.galvemex.health.device.dto

/**
 * Where to resume reading each rolling log: for each, the first array index and the entry count.
 */
interface DataSelectorsProvider {
    val seqNumbers: LastSeqNumbers
    val chargingPeriodsSelector: Pair<Int, Int>
    val usagePeriodsSelector: Pair<Int, Int>
    val intervalLoggingSelector: Pair<Int, Int>
    val heartRateLogStatusSelector: Pair<Int, Int>
}
