package com.galvemex.health.db.select

/**
 * The last read sequence number of each rolling log of a device.
 */
data class LastSeqNumbersSelect(
    val chargingLastSeqNumber: Int,
    val usageLastSeqNumber: Int,
    val loggingLastSeqNumber: Int,
    val heartRateLastSeqNumber: Int
)
