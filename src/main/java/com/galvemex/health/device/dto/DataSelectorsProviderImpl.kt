/*
 * Works out, for each of four device logs, which records to read next: a start slot and a count of
 * entries newer than the last sequence number already seen. The constructor first raises each
 * stored last number to one below the device's oldest when older entries are gone, writing it back
 * into the shared seqNumbers, then derives that log's selector from it.
 */
package com.galvemex.health.device.dto

data class DataSelectorsProviderImpl(
    val dataPointers: DeviceDataPointers,
    override val seqNumbers: LastSeqNumbers
) : DataSelectorsProvider {

    override val chargingPeriodsSelector: Pair<Int, Int>
    override val usagePeriodsSelector: Pair<Int, Int>
    override val intervalLoggingSelector: Pair<Int, Int>
    override val heartRateLogStatusSelector: Pair<Int, Int>

    init {

        // If the device has dropped entries after the stored number, skip to oldest minus one so
        // the count covers only records still present; e.g. stored 3, oldest 7 gives 6.
        if (dataPointers.chargingPeriodsSeqNumbers.oldestSeqNo > seqNumbers.chargingLastSeqNumber) {
            seqNumbers.chargingLastSeqNumber =
                dataPointers.chargingPeriodsSeqNumbers.oldestSeqNo - 1
        }
        chargingPeriodsSelector =
            calculateOffset(
                seqNumbers.chargingLastSeqNumber,
                dataPointers.chargingPeriodsSeqNumbers.newestSeqNo,
                dataPointers.chargingPeriodsSeqNumbers.arrayElementCount
            )

        if (dataPointers.usagePeriodsSeqNumbers.oldestSeqNo > seqNumbers.usageLastSeqNumber)
            seqNumbers.usageLastSeqNumber = dataPointers.usagePeriodsSeqNumbers.oldestSeqNo - 1

        usagePeriodsSelector = calculateOffset(
            seqNumbers.usageLastSeqNumber,
            dataPointers.usagePeriodsSeqNumbers.newestSeqNo,
            dataPointers.usagePeriodsSeqNumbers.arrayElementCount
        )

        if (dataPointers.intervalLoggingSeqNumbers.oldestSeqNo > seqNumbers.loggingLastSeqNumber)
            seqNumbers.loggingLastSeqNumber = dataPointers.intervalLoggingSeqNumbers.oldestSeqNo - 1

        intervalLoggingSelector = calculateOffset(
            seqNumbers.loggingLastSeqNumber,
            dataPointers.intervalLoggingSeqNumbers.newestSeqNo,
            dataPointers.intervalLoggingSeqNumbers.arrayElementCount
        )

        if (dataPointers.heartRateLoggingSeqNumber.oldestSeqNo > seqNumbers.heartRateLastSeqNumber)
            seqNumbers.heartRateLastSeqNumber =
                dataPointers.heartRateLoggingSeqNumber.oldestSeqNo - 1

        heartRateLogStatusSelector = calculateOffset(
            seqNumbers.heartRateLastSeqNumber,
            dataPointers.heartRateLoggingSeqNumber.newestSeqNo,
            dataPointers.heartRateLoggingSeqNumber.arrayElementCount
        )
    }

    private fun calculateOffset(
        lastSeqNumber: Int,
        newestSeqNumber: Int,
        arrayCount: Int
    ): Pair<Int, Int> {
        // Slot is last modulo array size plus one, count is newest minus last; e.g. last 10,
        // newest 14, size 8 gives (3, 4). A size of zero throws ArithmeticException.
        return lastSeqNumber % arrayCount + 1 to newestSeqNumber - lastSeqNumber
    }
}
