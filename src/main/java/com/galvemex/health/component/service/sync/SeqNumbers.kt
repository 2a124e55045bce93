/*
 * Holds the oldest, newest and count sequence numbers that bound the data a sync step reads.
 */
package com.galvemex.health.component.service.sync

data class SeqNumbers(val oldest: Int,
                               val newest: Int,
                               val count: Int) {
    /**
     * Only oldest changes: with oldest 5 and last 3 it becomes 4, and with oldest 2 and last 3 it
     * becomes 3.
     */
    fun compareWithLastAndUpdateIfNeeded(lastSeqNumber: Int): SeqNumbers {
        return copy(
            oldest = if (oldest > lastSeqNumber) oldest - 1 else lastSeqNumber
        )
    }

    companion object {
        val initial = SeqNumbers(
            oldest = 0,
            newest = 0,
            count = 0,
        )
    }
}
