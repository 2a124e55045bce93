/*
 * Turns a list of boot cycle candidates into boot cycles with reconstructed times. Exact
 * candidates convert directly, while each run of approximates is placed against the exact anchors
 * around it: between two anchors starts chain forward from the first anchor's end and ends chain
 * so the last meets the second anchor's start, and with only a closing anchor the run is stacked
 * backward from its start. The list is first padded with anchors built from the previous and
 * current boot cycles where it opens or closes with approximates. The result follows the input
 * order.
 */
package com.galvemex.health.time

import com.galvemex.health.component.service.sync.BootCycleUtils
import com.galvemex.health.model.bootcycle.BootCycle
import com.galvemex.health.model.log.ReconstructedTime

import kotlin.math.abs

import org.threeten.bp.Duration
import org.threeten.bp.Instant

class TimeReconstructorImpl : TimeReconstructor {
    override fun reconstructBootCycles(
        currentBootCycle: BootCycle,
        previousBootCycle: BootCycle?,
        bootCycleCandidates: List<BootCycleCandidate>,
        currentTime: Instant
    ): List<BootCycle> {
        val bootCyclesCandidatesWithExtremeExact = mutableListOf<BootCycleCandidate>()
        // Without a previous cycle, leading approximates keep no opening anchor and take the
        // one-anchor path.
        if (bootCycleCandidates.firstOrNull() is BootCycleCandidate.Approximate && previousBootCycle != null) {
            bootCyclesCandidatesWithExtremeExact.add(BootCycleUtils.createExactCandidate(previousBootCycle))
        }
        bootCyclesCandidatesWithExtremeExact.addAll(bootCycleCandidates)
        if (bootCycleCandidates.lastOrNull() is BootCycleCandidate.Approximate) {
            // Trailing approximates would otherwise fall in no range, so the current cycle closes
            // them.
            bootCyclesCandidatesWithExtremeExact.add(BootCycleUtils.createExactCandidate(currentBootCycle))
        }

        val exactBootCycleCandidates = bootCyclesCandidatesWithExtremeExact.filterIsInstance<BootCycleCandidate.Exact>()
        // Includes the padding anchors so ranges can look them up by id.
        val exactBootCycles: Map<Long, BootCycle> = exactBootCycleCandidates.associate { it.id to BootCycleUtils.createBootCycle(it) }

        val approximateBootCycles = bootCyclesCandidatesWithExtremeExact.getRangesWithApproximateCandidates().flatMap { range ->
            val rangeCandidates = bootCyclesCandidatesWithExtremeExact.slice(range).toMutableList()
            // A range starting at index 0 on an approximate has no opening anchor; that
            // approximate stays in the list.
            val startExact = if (rangeCandidates.first() is BootCycleCandidate.Exact) {
                exactBootCycles.getValue(rangeCandidates.removeFirst().id)
            } else null
            // Every range ends on an exact index, so the last element is an anchor.
            val endExact = exactBootCycles.getValue(rangeCandidates.removeLast().id)

            val remainingApproximates = rangeCandidates.filterIsInstance<BootCycleCandidate.Approximate>()
            val startTimeMap: Map<Long, ReconstructedTime> = if (startExact != null) {
                getBootCyclesStartTimeBetweenTwoExactStartTimes(startExact, endExact, remainingApproximates)
            } else {
                getBootCyclesStartTimeWithOneExactStartTime(endExact, remainingApproximates)
            }

            remainingApproximates.map { it.id to BootCycleUtils.createBootCycle(it, startTimeMap.getValue(it.id)) }
        }.toMap()

        // Walking the original list keeps padding anchors out of the result; every approximate
        // lies in some range, so its lookup finds it.
        return bootCycleCandidates.map {
            when (it) {
                is BootCycleCandidate.Exact -> exactBootCycles.getValue(it.id)
                is BootCycleCandidate.Approximate -> approximateBootCycles.getValue(it.id)
            }
        }
    }

    /** Boot cycles sorted by ascending start time */
    fun getBootCyclesStartTimeBetweenTwoExactStartTimes(
        firstBootCycle: BootCycle,
        secondBootCycle: BootCycle,
        candidates: List<BootCycleCandidate.Approximate>
    ): Map<Long, ReconstructedTime> {
        // Starts are laid forward from the first anchor's end.
        var currentStart = firstBootCycle.reconstructedTime.end
        val timelineEnd = secondBootCycle.reconstructedTime.start!!

        val timelineDuration = candidates.fold(0) { sum, element -> sum + element.duration }.toLong()
        val reconstructedTimesAccuracy = getBootCyclesReconstructedTimeAccuracy(currentStart, timelineEnd, timelineDuration)
        // Ends begin the total duration before the second anchor's start; e.g. first ends
        // 10:00:00, second starts 10:10:00, durations 100 and 200 give 10:00:00–10:06:40 and
        // 10:01:40–10:10:00.
        var currentEnd = timelineEnd.minusSeconds(timelineDuration)

        return candidates.associate { candidate ->
            val bootCycleDuration = candidate.duration.toLong()
            currentEnd = currentEnd.plusSeconds(bootCycleDuration)

            val reconstructedTime = ReconstructedTime(
                start = currentStart,
                end = currentEnd,
                accuracy = reconstructedTimesAccuracy
            )

            candidate.id to reconstructedTime.also {
                // Advanced after building the value, so the next candidate starts this one's
                // duration later.
                currentStart = currentStart.plusSeconds(bootCycleDuration)
            }
        }
    }

    /** Boot cycles sorted by start time (indeterminate times in case of multiple back to back approximates) */
    fun getBootCyclesStartTimeWithOneExactStartTime(
        bootCycle: BootCycle,
        candidates: List<BootCycleCandidate.Approximate>
    ): Map<Long, ReconstructedTime> {
        // Throws if the anchor has no start time.
        val indeterminateStartTime = bootCycle.reconstructedTime.start!!

        val reconstructedTimes: MutableMap<Long, ReconstructedTime> = mutableMapOf()
        val reversedCandidates = candidates.asReversed()
        // Walks backward: the last approximate ends at the anchor's start, each earlier one at
        // the later one's end minus the later one's duration.
        reversedCandidates.forEachIndexed { index, approximateBootCycle ->
            if (index > 0) {
                // The previous iteration stored this entry, so the cast holds; e.g. anchor start
                // 12:00 with durations [60, 120] gives ends 11:58 and 12:00.
                val nextReconstructedTime = reconstructedTimes[reversedCandidates[index - 1].id] as ReconstructedTime
                val duration = reversedCandidates[index - 1].duration.toLong()
                reconstructedTimes[approximateBootCycle.id] = ReconstructedTime.createApproximateInterval(
                    end = nextReconstructedTime.end.minusSeconds(duration)
                )
            } else {
                reconstructedTimes[approximateBootCycle.id] = ReconstructedTime.createApproximateInterval(
                    end = indeterminateStartTime
                )
            }
        }

        // Insertion ran last to first, so iteration order is the reverse of the candidates.
        return reconstructedTimes
    }

    fun getBootCyclesReconstructedTimeAccuracy(
        timelineStart: Instant,
        timelineEnd: Instant,
        candidatesDuration: Long
    ): ReconstructedTime.Accuracy {
        // Gap length, ignoring direction, minus the candidates' total; e.g. a 600 s gap with 300 s
        // of candidates differs by 300 and is APPROXIMATE.
        val timeDifferenceInSeconds = abs(
            abs(Duration.between(timelineStart, timelineEnd).seconds) - candidatesDuration
        )
        // The tolerance is five seconds inclusive.
        return if (timeDifferenceInSeconds <= 5) {
            ReconstructedTime.Accuracy.EXACT
        } else {
            ReconstructedTime.Accuracy.APPROXIMATE
        }
    }
}
