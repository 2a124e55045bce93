package com.galvemex.health.component.service.sync

import com.galvemex.health.device.model.BatteryChargingState
import com.galvemex.health.device.model.ChargingPeriod
import com.galvemex.health.device.model.ExtBootCycleState
import com.galvemex.health.device.model.getReconstructedTime
import com.galvemex.health.model.bootcycle.BootCycle
import com.galvemex.health.model.log.ReconstructedTime
import com.galvemex.health.time.BootCycleCandidate
import com.galvemex.health.utils.orZero
import com.galvemex.health.utils.plusSeconds
import com.galvemex.health.utils.positiveOrZero
import org.threeten.bp.Instant

internal object BootCycleUtils {

    fun createCurrentBootCycle(
        state: ExtBootCycleState,
        candidate: BootCycleCandidate?,
        now: Instant = Instant.now(),
    ): BootCycle {
        // Discharging counts the whole time since boot. Otherwise the candidate's discharging time
        // is used, or 0 without a candidate.
        val dischargingTime = when (state.state) {
            BatteryChargingState.DISCHARGING -> state.timeSinceBoot.toInt()
            else -> candidate?.dischargingTime.orZero()
        }
        // Example: timeSinceBoot 100 and discharging 60 give charging 40. If discharging is above
        // timeSinceBoot, charging becomes 0.
        val chargingTime = (state.timeSinceBoot.toInt() - dischargingTime).positiveOrZero()
        return BootCycle(
            id = state.id,
            reconstructedTime = state.getReconstructedTime(now),
            chargingDuration = chargingTime,
            dischargingDuration = dischargingTime
        )
    }

    fun createBootCycle(candidate: BootCycleCandidate.Exact): BootCycle = with(candidate) {
        // The interval spans duration seconds from startTime.
        BootCycle(
            id = id,
            reconstructedTime = ReconstructedTime.createExactInterval(
                start = startTime,
                end = startTime.plusSeconds(duration)
            ),
            chargingDuration = chargingTime,
            dischargingDuration = dischargingTime
        )
    }

    fun createBootCycle(candidate: BootCycleCandidate.Approximate, reconstructedTime: ReconstructedTime): BootCycle =
        BootCycle(
            id = candidate.id,
            reconstructedTime = reconstructedTime,
            chargingDuration = candidate.chargingTime,
            dischargingDuration = candidate.dischargingTime
        )

    fun updateCurrentBootCycle(
        current: BootCycle,
        state: ExtBootCycleState,
        candidate: BootCycleCandidate?,
        now: Instant = Instant.now(),
    ): BootCycle {
        // Keeps start and accuracy and moves the end to now.
        val reconstructedTime = ReconstructedTime(
            start = current.reconstructedTime.start,
            end = now,
            accuracy = current.reconstructedTime.accuracy
        )
        var dischargingDuration = current.dischargingDuration
        var chargingDuration = current.chargingDuration

        if (state.state == BatteryChargingState.CHARGING) {
            // While charging:
            // `charging = timeSinceBoot - discharging`
            chargingDuration = (state.timeSinceBoot - current.dischargingDuration).toInt()
        } else {
            // Otherwise:
            // `discharging = timeSinceBoot - charging`
            dischargingDuration = (state.timeSinceBoot - current.chargingDuration).toInt()
        }
        var updated = current.copy(
            reconstructedTime = reconstructedTime,
            chargingDuration = chargingDuration,
            dischargingDuration = dischargingDuration
        )

        // Take candidate into account if present
        if (candidate != null) {
            // Throws IllegalArgumentException when current has an APPROXIMATE reconstructed time.
            updated = updateBootCycle(updated, candidate)
        }

        return updated
    }

    /**
     * Update a **past** boot cycle according to the [candidate] data.
     *
     * This does not work if the [bootCycle] has an APPROXIMATE reconstructed time.
     */
    @Throws(IllegalArgumentException::class)
    fun updateBootCycle(bootCycle: BootCycle, candidate: BootCycleCandidate?): BootCycle {
        require(bootCycle.reconstructedTime.accuracy != ReconstructedTime.Accuracy.APPROXIMATE) {
            "Past boot cycle must have an EXACT reconstructed time"
        }
        // A candidate time of 0, or no candidate, keeps the stored duration.
        val dischargingDuration = candidate?.dischargingTime.orZero()
            .let { time -> if (time == 0) bootCycle.dischargingDuration else time }
        val chargingDuration = candidate?.chargingTime.orZero()
            .let { time ->
                if (time == 0) {
                    // Ensure we respect that `chargingDuration + discharging <= totalDuration`
                    minOf(bootCycle.totalDuration - dischargingDuration, bootCycle.chargingDuration)
                        .positiveOrZero()
                } else {
                    time
                }
            }
        val deltaCharging = (chargingDuration - bootCycle.chargingDuration).positiveOrZero()
        val deltaDischarging = (dischargingDuration - bootCycle.dischargingDuration).positiveOrZero()
        // Only growth moves the end time, by the sum of the increases. Example: charging 30 to 50
        // with discharging unchanged moves the end 20 seconds later. If both durations shrink or
        // stay the same, the cycle is returned unchanged.
        return if (deltaCharging > 0 || deltaDischarging > 0) {
            bootCycle.copy(
                chargingDuration = chargingDuration,
                dischargingDuration = dischargingDuration,
                reconstructedTime = bootCycle.reconstructedTime.updateEndTime {
                    it.plusSeconds(deltaCharging + deltaDischarging)
                }
            )
        } else {
            bootCycle
        }
    }

    /** Creates a candidate for a **unique** boot cycle. */
    fun createCandidate(id: Long, periods: List<ChargingPeriod>, bootTime: Instant?): BootCycleCandidate {
        // A known boot time gives an Exact candidate, otherwise an Approximate one.
        return if (bootTime != null) {
            BootCycleCandidate.Exact(
                id = id,
                chargingTime = periods.charging().duration(),
                dischargingTime = periods.discharging().duration(),
                startTime = bootTime
            )
        } else {
            BootCycleCandidate.Approximate(
                id = id,
                chargingTime = periods.charging().duration(),
                dischargingTime = periods.discharging().duration()
            )
        }
    }

    /**
     * Charging time is 0, which updateBootCycle treats as unknown.
     */
    fun createCandidate(id: Long, dischargingDuration: Int, bootTime: Instant?): BootCycleCandidate {
        return if (bootTime != null) {
            BootCycleCandidate.Exact(
                id = id,
                chargingTime = 0,
                dischargingTime = dischargingDuration,
                startTime = bootTime
            )
        } else {
            BootCycleCandidate.Approximate(
                id = id,
                chargingTime = 0,
                dischargingTime = dischargingDuration
            )
        }
    }

    fun createExactCandidate(from: BootCycle): BootCycleCandidate.Exact {
        // Both checks throw IllegalArgumentException.
        require(from.reconstructedTime.accuracy == ReconstructedTime.Accuracy.EXACT) {
            "Cannot create Exact candidate from Approximate BootCycle"
        }
        val startTime = requireNotNull(from.reconstructedTime.start) {
            "Cannot create Exact candidate from BootCycle with unknown start time"
        }
        return BootCycleCandidate.Exact(
            id = from.id,
            chargingTime = from.chargingDuration,
            dischargingTime = from.dischargingDuration,
            startTime = startTime
        )
    }

    /**
     * Keeps the order of both lists and places values of second before or after the shared values
     * they follow in second. Example: first [1,3,5], second [2,3,4,5] gives [1,2,3,4,5].
     */
    fun mergeLists(first: List<Long>, second: List<Long>): List<Long> {
        if (first == second || second.isEmpty()) return first
        if (first.isEmpty()) return second

        // 1. Same sum => treated as the same values, return first
        if (first.sum() == second.sum()) return first

        // 2. No intersection => return first U second
        val union = second.union(first)
        // The sizes only match when the lists share no value and neither holds a duplicate; the
        // result lists second's values before first's.
        if (union.size == first.size + second.size) return union.toList()

        // 3. Something is in common, so it will be merged
        val output = mutableListOf<Long>()
        first.forEach { firstElement ->
            val firstElementIndexInSecond = second.indexOf(firstElement)
            // If there are values from second before this first element, we add them in order:
            if (firstElementIndexInSecond > 0) {
                val addedOnHead = mutableListOf<Long>()
                // Walks back until a value already in output, so values of second before an
                // earlier shared value are not added twice.
                for (i in (firstElementIndexInSecond - 1) downTo 0) {
                    val secondElement = second[i]
                    // For `i` descending from `firstElementIndexInSecond - 1`,
                    // if output already contains an element from second,
                    // then we stop because it was processed in a previous step.
                    if (output.contains(secondElement)) break
                    addedOnHead.add(0, secondElement)
                }
                output.addAll(addedOnHead)
            }

            // Alright, it's time to add the first element now:
            output.add(firstElement)

            // Let's also add the following elements of second that are not in first:
            // For this example:
            //  output = [..., 3]
            //  first  = [..., 3]
            //  second = 1,2,3,4,6,5
            // We want to add `4` then stop iterating if `6` is in first
            if (firstElementIndexInSecond == -1 || firstElementIndexInSecond == second.lastIndex) return@forEach
            for (i in (firstElementIndexInSecond + 1)..second.lastIndex) {
                val secondElement = second[i]
                // For `i` ascending from `firstElementIndexInSecond + 1`,
                // if first already contains an element from second,
                // then we stop because it is added on its own.
                if (first.contains(secondElement)) break
                output.add(secondElement)
            }
        }

        return output.toList()
    }

    fun mergeCandidates(first: List<BootCycleCandidate>, second: List<BootCycleCandidate>): List<BootCycleCandidate> {
        val ids = mergeLists(first.map { it.id }, second.map { it.id })
        return ids.map { id ->
            first.firstOrNull { it.id == id } ?: second.first { it.id == id }
        }
    }
}
