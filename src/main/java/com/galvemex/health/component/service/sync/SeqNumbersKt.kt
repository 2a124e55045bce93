/*
 * Adjusts sequence numbers and turns them into an ArrayContext for chunked reads.
 */
@file:JvmName("SeqNumbersKt")

package com.galvemex.health.component.service.sync

import com.galvemex.mobilecore.ArrayContext

/**
 * Skipping 2 from oldest 10 and count 6 gives oldest 12 and count 4.
 */
internal fun SeqNumbers.update(skippedCount: Int): SeqNumbers {
    return copy(
        oldest = oldest + skippedCount,
        count = count - skippedCount,
    )
}

/**
 * With oldest 7, count 5 and newest 10, the offset is 3 and the count is 3.
 */
internal fun SeqNumbers.toArrayContext() = ArrayContext(
    offset = oldest % count + 1,
    count = newest - oldest
)
