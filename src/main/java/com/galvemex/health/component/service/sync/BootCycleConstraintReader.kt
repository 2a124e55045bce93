/*
 * Reads a device's rolling health logs (usage periods, charging periods, interval logging, heart
 * rate) and limits charging, interval and heart-rate data to a boot-cycle constraint. Usage
 * periods and their boot times are read first, because the constraint comes from them: the boot
 * cycle with the earliest positive boot time, or the current boot cycle when none qualifies. Each
 * later step resolves its sequence numbers into an ArrayContext, reads its tables within that
 * window, and returns them with the sequence numbers. The generic bootCycleConstraintReadout walks
 * the window's chunks and keeps entries from the matching boot cycle onward.
 */
package com.galvemex.health.component.service.sync

import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.component.service.sync.model.SyncStepWithFeatures
import com.galvemex.health.component.service.sync.model.handleSyncStep
import com.galvemex.health.component.service.sync.response.ChargingPeriodsDeviceLog
import com.galvemex.health.component.service.sync.response.DeviceLogs
import com.galvemex.health.component.service.sync.response.HeartRateDeviceLog
import com.galvemex.health.component.service.sync.response.IntervalDeviceLog
import com.galvemex.health.component.service.sync.response.UsagePeriodsDeviceLog
import com.galvemex.health.device.toBatteryChargingState
import com.galvemex.health.device.dto.LastSeqNumbers
import com.galvemex.health.device.model.ChargingPeriod
import com.galvemex.health.extensions.toSeqNumbers
import com.galvemex.health.features.HealthFeatureSync
import com.galvemex.mobilecore.ArrayContext

/**
 * Holds the current boot cycle id, which becomes the constraint's id when no other boot cycle is
 * chosen from the usage periods.
 */
internal class BootCycleConstraintReader(
    private val currentBootCycleId: Long
) : DeviceRollingLogsReader {
    /**
     * id is the boot cycle that reads are limited to; isCurrent tells bootCycleConstraintReadout
     * whether chunks with no matching entry may be kept.
     */
    internal data class Constraint(val id: Long, val isCurrent: Boolean)
    override suspend fun readDeviceRollingLogs(
        request: SyncDataRequest,
        lastSeqNumbers: LastSeqNumbers,
        steps: List<SyncStepWithFeatures>
    ): DeviceLogs {
        /**
         * The destructuring is positional, so the order of these names must follow the component
         * order of LastSeqNumbers.
         */
        val (chargingPeriodsSeqNumber, usagePeriodsSeqNumber, intervalLoggingSeqNumber, heartRateLoggingSeqNumber) = lastSeqNumbers

        /**
         * This must run before the other steps, since its result decides the constraint they all
         * share.
         */
        val usagePeriodsTimeOfBoot = steps.handleSyncStep(SyncStep.UsagePeriods) { step ->
            readUsageTimeOfBoot(request.copy(seqNumber = usagePeriodsSeqNumber, features = step.features))
        }
        /**
         * For example, boot cycles 7 and 8 with boot times 500 and 300 give 8, so the constraint
         * is Constraint(8, isCurrent = false).
         */
        val margeBootCycleId = determinateMargeBootCycleId(usagePeriodsTimeOfBoot)
        val constraint = if (margeBootCycleId != null) {
            Constraint(margeBootCycleId, isCurrent = false)
        } else {
            Constraint(currentBootCycleId, isCurrent = true)
        }
        /**
         * The !! makes this step required: a null result from handleSyncStep throws here.
         */
        val chargingPeriods = steps.handleSyncStep(SyncStep.ChargingPeriods) { step ->
            readChargingPeriods(request.copy(seqNumber = chargingPeriodsSeqNumber, features = step.features), constraint)
        }!!
        val intervalLogging = steps.handleSyncStep(SyncStep.IntervalLogging) { step ->
            readIntervalLogging(request.copy(seqNumber = intervalLoggingSeqNumber, features = step.features), constraint)
        }
        val heartRateLogging = steps.handleSyncStep(SyncStep.HeartRateLogging) { step ->
            readHeartRateLogging(request.copy(seqNumber = heartRateLoggingSeqNumber, features = step.features), constraint)
        }
        /**
         * usagePeriodsTimeOfBoot, intervalLogging and heartRateLogging may be null when their step
         * is not handled.
         */
        return DeviceLogs(chargingPeriods, usagePeriodsTimeOfBoot, intervalLogging, heartRateLogging)
    }

    private suspend fun readUsageTimeOfBoot(request: SyncDataRequest): UsagePeriodsDeviceLog {
        val lastSeqNumber = readSeqNumbersForSyncStep(SyncStep.UsagePeriods, request.service)
            .compareWithLastAndUpdateIfNeeded(request.seqNumber)
        // Both usage tables are read with the same context, so their entries line up by index,
        // which determinateMargeBootCycleId relies on.
        val context = lastSeqNumber.toArrayContext()
        val usagePeriods = request.safeRead(HealthFeatureSync.USAGE_PERIODS) {
            readUsagePeriodsTable(this, context, request)
        }
        val timeOfBoots = request.safeRead(HealthFeatureSync.USAGE_PERIODS_BOOT_TIME) {
            readUsagePeriodsBootTimeTable(this, context, request)
        }
        // The second list is left empty, and only usage times, boot times and sequence numbers are
        // filled in.
        return UsagePeriodsDeviceLog(usagePeriods, listOf(), timeOfBoots, lastSeqNumber)
    }

    internal suspend fun readChargingPeriods(
        request: SyncDataRequest,
        constraint: Constraint
    ): ChargingPeriodsDeviceLog {
        val lastSeqNumber = readSeqNumbersForSyncStep(SyncStep.ChargingPeriods, request.service)
            .compareWithLastAndUpdateIfNeeded(request.seqNumber)
        val context = lastSeqNumber.toArrayContext()
        // The loader reads one chunk context at a time, and the matcher, built from the
        // constraint, marks the entries where kept data starts.
        val rawTables = context.bootCycleConstraintReadout(
            request.size,
            constraint.isCurrent,
            readingOperation = SamChargingPeriodsTableLoader(request),
            margeCondition = SamChargingPeriodMatcher(constraint)
        )
        val result = rawTables.map {
            ChargingPeriod(
                bootCycleId = it.bootCycleId, startTime = it.startTime,
                duration = it.duration, state = it.state.toBatteryChargingState()
            )
        }
        return ChargingPeriodsDeviceLog(
            chargingPeriodsTable = result,
            seqNumbers = lastSeqNumber
        )
    }

    internal suspend fun readIntervalLogging(
        request: SyncDataRequest,
        constraint: Constraint
    ): IntervalDeviceLog {
        // Sequence numbers come straight from the interval logging service, not from
        // readSeqNumbersForSyncStep.
        val lastSeqNumber = request.service.intervalLoggingService
            .readIntervalLoggingSeqNumbers()
            .toSeqNumbers()
            .compareWithLastAndUpdateIfNeeded(request.seqNumber)
        val context = lastSeqNumber.toArrayContext()
        // The time table is read under the constraint, and its length decides how many entries
        // each feature table below reads.
        val intervalLoggingTime = request.safeRead(HealthFeatureSync.INTERVAL_LOGGING) {
            readIntervalLoggingTime(context, request, constraint, this)
        }
        // Aligns the feature reads with the newest entries of the window: offset 100, count 50 and
        // 20 time entries give offset 130, count 20, which covers entries 130 to 149.
        val desiredOffset = (context.count - intervalLoggingTime.size) + context.offset
        val featureContext = ArrayContext(offset = desiredOffset, count = intervalLoggingTime.size)
        val intervalLoggingStepCount = request.safeRead(HealthFeatureSync.INTERVAL_LOGGING_STEP_COUNT) {
            readIntervalLoggingStepCount(featureContext, request)
        }
        // Walking and running distance are both read under INTERVAL_LOGGING_DISTANCE, so one
        // feature flag enables or skips both.
        val intervalLoggingWales = request.safeRead(HealthFeatureSync.INTERVAL_LOGGING_DISTANCE) {
            readIntervalLoggingWalkingDistance(featureContext, request, this)
        }
        val intervalLoggingRunning = request.safeRead(HealthFeatureSync.INTERVAL_LOGGING_DISTANCE) {
            readIntervalLoggingRunningDistance(featureContext, request)
        }
        val intervalLoggingStreaming = request.safeRead(HealthFeatureSync.INTERVAL_LOGGING_STREAMING_TIME) {
            readIntervalLoggingStreamingTime(featureContext, request, this)
        }
        val intervalLoggingAmbient = request.safeRead(HealthFeatureSync.INTERVAL_LOGGING_AMBIENT_TIME) {
            readIntervalLoggingAmbientTime(featureContext, request)
        }
        val intervalLoggingActivities = request.safeRead(HealthFeatureSync.INTERVAL_LOGGING_ACTIVITY_LEVEL_TIME) {
            readIntervalLoggingActivityLevelTime(featureContext, request)
        }
        return IntervalDeviceLog(
            intervalLoggingTime,
            intervalLoggingStepCount,
            intervalLoggingWales,
            intervalLoggingRunning,
            intervalLoggingStreaming,
            intervalLoggingAmbient,
            intervalLoggingActivities,
            lastSeqNumber
        )
    }

    internal suspend fun readHeartRateLogging(
        request: SyncDataRequest,
        constraint: Constraint
    ): HeartRateDeviceLog {
        val heartRateLoggingSeqNumbers = request.service.heartRateLoggingService
            .readHeartRateLoggingSeqNumbers()
            .toSeqNumbers()
            .compareWithLastAndUpdateIfNeeded(request.seqNumber)
        val context = heartRateLoggingSeqNumbers.toArrayContext()
        val heartRateLogging = request.safeRead(HealthFeatureSync.HEART_RATE_LOGGING) {
            // The loader gets this reader, the context and the constraint, and is then invoked
            // with the receiver that safeRead provides.
            HeartRateTableLoader(this@BootCycleConstraintReader, context, request, constraint)(this)
        }
        return HeartRateDeviceLog(heartRateLogging, heartRateLoggingSeqNumbers)
    }

    private fun determinateMargeBootCycleId(usagePeriodsTimeOfBoot: UsagePeriodsDeviceLog?): Long? {
        if (usagePeriodsTimeOfBoot != null) {
            // Usage times and boot times are paired by position, so both lists must be in the same
            // order.
            val (usagePeriodsTimes, _, timeOfBoots) = usagePeriodsTimeOfBoot
            //missing boot cycles in response of time of boot
            if (usagePeriodsTimes.size != timeOfBoots.size) return null

            val bootCyclesTimesOfBoot = mutableMapOf<Long, Long>()
            usagePeriodsTimes.forEachIndexed { index, usagePeriodsTime ->
                bootCyclesTimesOfBoot[usagePeriodsTime.bootCycleId] = timeOfBoots[index].unixTimeOfBoot.value
            }
            // Non-positive boot times are dropped, so they cannot be chosen as the earliest boot.
            val bootCyclesTimesOfBootFiltered = bootCyclesTimesOfBoot.filterValues { value -> value > 0 }

            // Picks the boot cycle with the smallest boot time, and an empty map gives null, which
            // makes the caller fall back to the current boot cycle.
            return bootCyclesTimesOfBootFiltered.minByOrNull { (_, value) -> value }?.key
        }
        return null
    }

    // Reads the chunks from newest to oldest and keeps the entries up to the last one matching margeCondition.
    internal suspend fun <T> ArrayContext.bootCycleConstraintReadout(
        size: Int,
        isCurrentBootCycle: Boolean,
        readingOperation: suspend (ArrayContext) -> List<T>,
        margeCondition: (T) -> Boolean,
    ): List<T> {
        val bootCycleGroups = mutableListOf<T>()
        var margeBootCycleFound: Boolean = false
        // Chunks are visited in reverse and each chunk's entries are reversed, so the final
        // reversal brings the output back into read order.
        normalizeRequest(this, size)
            .reversed()
            .forEach { context ->
                val updateBootCycle = readingOperation(context).reversed()
                // lastOrNull on the reversed chunk finds the earliest matching entry in read
                // order.
                val indexOfFirstNonCurrentBootCycle =
                    updateBootCycle.lastOrNull(margeCondition)
                if (indexOfFirstNonCurrentBootCycle != null) {
                    margeBootCycleFound = true
                    val index = updateBootCycle.indexOf(indexOfFirstNonCurrentBootCycle)
                    if (index != updateBootCycle.lastIndex) {
                        // For a chunk read as [A, B, C] where only B matches, the reversed list is
                        // [C, B, A] and the index is 1, so [C, B] is kept and A is dropped.
                        bootCycleGroups.addAll(updateBootCycle.subList(0, index + 1))
                    } else {
                        // Adding the whole list here gives the same entries as subList(0,
                        // lastIndex + 1).
                        bootCycleGroups.addAll(updateBootCycle)
                    }
                } else if (!isCurrentBootCycle && !margeBootCycleFound) {
                    // A chunk with no match is kept only for a non-current constraint and only
                    // until a match has been seen, and with a current constraint such chunks are
                    // always dropped.
                    bootCycleGroups.addAll(updateBootCycle)
                }

            }
        return bootCycleGroups.reversed()
    }
}
