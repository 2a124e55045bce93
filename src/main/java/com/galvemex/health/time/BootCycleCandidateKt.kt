/*
 * Helpers that split candidate lists and find runs of approximate candidates bounded by exact
 * ones.
 */
package com.galvemex.health.time

fun List<BootCycleCandidate>.filterBy(vararg id: Long?): FilterResult<List<BootCycleCandidate>> {
    // Unlisted ids go to filtered and listed ones to remaining; a null id matches nothing.
    val (bootCycles, bootCyclesToRemove) = this.partition { it.id !in id }
    return FilterResult(filtered = bootCycles, remaining = bootCyclesToRemove)
}

fun List<BootCycleCandidate>.filterPriorToFirstExactBootCycleCandidate(): FilterResult<List<BootCycleCandidate>> {
    val startExactIndex = indexOfFirst { it is BootCycleCandidate.Exact }
    return if (startExactIndex == -1) {
        FilterResult(filtered = emptyList(), remaining = this)
    } else {
        // Both halves are views onto this list, not copies.
        FilterResult(filtered = subList(startExactIndex, lastIndex + 1), remaining = subList(0, startExactIndex))
    }
}

fun List<BootCycleCandidate>.getRangesWithApproximateCandidates(): List<IntRange> {
    val exactCandidatesIndexes = mapIndexedNotNull { index, item -> if (item is BootCycleCandidate.Exact) index else null }

    // Index of the previous exact candidate, starting at the beginning of the list
    var previousExactIndex = 0
    return exactCandidatesIndexes.mapIndexedNotNull { index, value ->
        val range = if (index == 0 && value != 0 || value - previousExactIndex > 1) {
            IntRange(start = previousExactIndex, endInclusive = value)
        } else {
            null
        }
        previousExactIndex = value
        range
    }
}
