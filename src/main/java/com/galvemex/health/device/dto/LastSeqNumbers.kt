/*
 * Holds the last sequence number for each of four device logs, all defaulting to zero.
 */
package com.galvemex.health.device.dto

data class LastSeqNumbers(
    var chargingLastSeqNumber: Int = 0,
    var usageLastSeqNumber: Int = 0,
    var loggingLastSeqNumber: Int = 0,
    var heartRateLastSeqNumber: Int = 0
) {

    /**
     * True exactly when the four values sum to zero, as with the defaults.
     */
    val containsInitialValues: Boolean
        get() = (chargingLastSeqNumber + usageLastSeqNumber +
                loggingLastSeqNumber + heartRateLastSeqNumber) == 0

    companion object {
        /**
         * Reads indexes 0 to 3 in charging, usage, logging, heart-rate order, so a shorter list
         * throws.
         */
        fun create(from: List<Int>) =
            from.size.let { size ->
                LastSeqNumbers(
                    from[0],
                    from[1],
                    from[2],
                    from[3],
                )
            }
    }
}
