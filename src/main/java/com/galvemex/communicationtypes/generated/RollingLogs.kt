package com.galvemex.communicationtypes.generated

/**
 * Set of rolling logs as a 32-bit mask, one bit per log (see RollingLogsBox).
 */
data class RollingLogs(val value: Long) {
    /**
     * The mask in decimal, as RollingLogsSerializer writes and reads it.
     */
    override fun toString(): String = value.toString()

    companion object {
        fun createFromValue(value: Long): RollingLogs = RollingLogs(value)
    }
}
