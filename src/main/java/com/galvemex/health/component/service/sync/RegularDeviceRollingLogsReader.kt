/*
 * Reads four rolling logs from a device (charging periods, usage periods, interval logging and
 * heart rate) and bundles them into one DeviceLogs. readDeviceRollingLogs splits the stored last
 * sequence numbers by log and, for each SyncStep, passes the matching reader a copied request that
 * carries that log's last number and the step's features. Each reader fetches the device's current
 * sequence numbers for its log, compares them with the last one, and turns the result into an
 * array context. It then reads every table of that log over that same context, one after another.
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
import com.galvemex.health.device.dto.LastSeqNumbers
import com.galvemex.health.extensions.toSeqNumbers
import com.galvemex.health.features.HealthFeatureSync

internal class RegularDeviceRollingLogsReader : DeviceRollingLogsReader {

    override suspend fun readDeviceRollingLogs(
        request: SyncDataRequest,
        lastSeqNumbers: LastSeqNumbers,
        steps: List<SyncStepWithFeatures>
    ): DeviceLogs {
        // Destructuring is positional, so these four names take LastSeqNumbers' component order;
        // reordering that type's properties would silently give each log another log's last
        // number.
        val (chargingLast, usagePeriodLast, intervalLoggingLast, heartRateLoggingLast) = lastSeqNumbers
        // The charging result is forced non-null with !!, so DeviceLogs always receives a charging
        // log, while the other three stay nullable.
        val chargingPeriodsLog: ChargingPeriodsDeviceLog = steps.handleSyncStep(SyncStep.ChargingPeriods) {
            // copy keeps the rest of the request but swaps in this log's own last sequence number
            // and the features attached to this step, so each reader sees only its own values.
            readChargingPeriods(request.copy(seqNumber = chargingLast, features = it.features))
        }!!
        val usagePeriodsLog = steps.handleSyncStep(SyncStep.UsagePeriods) {
            readUsagePeriods(request.copy(seqNumber = usagePeriodLast, features = it.features))
        }
        val intervalLoggingLog = steps.handleSyncStep(SyncStep.IntervalLogging) {
            readIntervalLogging(request.copy(seqNumber = intervalLoggingLast, features = it.features))
        }
        val heartRateLoggingLog = steps.handleSyncStep(SyncStep.HeartRateLogging) {
            readHeartRateLogging(request.copy(seqNumber = heartRateLoggingLast, features = it.features))
        }
        return DeviceLogs(
            charging = chargingPeriodsLog,
            usage = usagePeriodsLog,
            interval = intervalLoggingLog,
            heartRate = heartRateLoggingLog
        )
    }

    /**
     * Unlike the other readers, charging data is read in chunks of request.size over the array
     * context rather than in one call per table.
     */
    private suspend fun readChargingPeriods(request: SyncDataRequest): ChargingPeriodsDeviceLog {
        // Current device sequence numbers for this step are checked against the last known one
        // from the request before any table is read.
        val seqNumbers = readSeqNumbersForSyncStep(SyncStep.ChargingPeriods, request.service)
            .compareWithLastAndUpdateIfNeeded(request.seqNumber)
        // The same context bounds the chunked reads, so the returned log and seqNumbers describe
        // the same range.
        val arrayContext = seqNumbers.toArrayContext()
        val chargingLog = readByChunks(arrayContext, request.size) { chunkContext ->
            readChargingPeriodsTable(request, chunkContext)
        }
        return ChargingPeriodsDeviceLog(chargingLog, seqNumbers)
    }

    /**
     * All three usage tables are read over one shared array context, so they cover the same
     * sequence range; each read is gated by its own feature key.
     */
    internal suspend fun readUsagePeriods(request: SyncDataRequest): UsagePeriodsDeviceLog {
        val seqNumbers = readSeqNumbersForSyncStep(SyncStep.UsagePeriods, request.service)
            .compareWithLastAndUpdateIfNeeded(request.seqNumber)
        val arrayContext = seqNumbers.toArrayContext()
        val usage = request.safeRead(HealthFeatureSync.USAGE_PERIODS) {
            request.service.usagePeriodsService.readUsagePeriods(arrayContext)
        }
        val usageEnergy = request.safeRead(HealthFeatureSync.USAGE_PERIODS_ENERGY) {
            request.service.usagePeriodsService.readEnergyExpenditure(arrayContext)
        }
        val usagePeriodsBootTime = request.safeRead(HealthFeatureSync.USAGE_PERIODS_BOOT_TIME) {
            request.service.usagePeriodsService.readUsagePeriodsBootTime(arrayContext)
        }
        return UsagePeriodsDeviceLog(usage, usageEnergy, usagePeriodsBootTime, seqNumbers)
    }

    /**
     * Sequence numbers come straight from the interval logging service and are converted with
     * toSeqNumbers, instead of going through readSeqNumbersForSyncStep as charging and usage do.
     */
    internal suspend fun readIntervalLogging(request: SyncDataRequest): IntervalDeviceLog {
        val seqNumbers = request.service.intervalLoggingService.readIntervalLoggingSeqNumbers().toSeqNumbers()
            .compareWithLastAndUpdateIfNeeded(request.seqNumber)
        val arrayContext = seqNumbers.toArrayContext()
        // Seven reads share one array context and run in order; the constructor below takes them
        // positionally, so its argument order must match IntervalDeviceLog's parameters.
        val intervalLogging = request.safeRead(HealthFeatureSync.INTERVAL_LOGGING) {
            request.service.intervalLoggingService.readIntervalLoggingTime(arrayContext)
        }
        val stepCount = request.safeRead(HealthFeatureSync.INTERVAL_LOGGING_STEP_COUNT) {
            request.service.intervalLoggingService.readIntervalLoggingStepCount(arrayContext)
        }
        // Walking and running distance are both gated by the same distance feature
        val walkingDistance = request.safeRead(HealthFeatureSync.INTERVAL_LOGGING_DISTANCE) {
            request.service.intervalLoggingService.readIntervalLoggingWalkingDistance(arrayContext)
        }
        val runningDistance = request.safeRead(HealthFeatureSync.INTERVAL_LOGGING_DISTANCE) {
            request.service.intervalLoggingService.readIntervalLoggingRunningDistance(arrayContext)
        }
        val streamingTime = request.safeRead(HealthFeatureSync.INTERVAL_LOGGING_STREAMING_TIME) {
            request.service.intervalLoggingService.readIntervalLoggingStreamingTime(arrayContext)
        }
        val ambientTime = request.safeRead(HealthFeatureSync.INTERVAL_LOGGING_AMBIENT_TIME) {
            request.service.intervalLoggingService.readIntervalLoggingAmbientTime(arrayContext)
        }
        val activityLevelTime =
            request.safeRead(HealthFeatureSync.INTERVAL_LOGGING_ACTIVITY_LEVEL_TIME) {
                request.service.intervalLoggingService.readIntervalLoggingActivityTime(arrayContext)
            }
        return IntervalDeviceLog(
            intervalLogging,
            stepCount,
            walkingDistance,
            runningDistance,
            streamingTime,
            ambientTime,
            activityLevelTime,
            seqNumbers
        )
    }

    /**
     * Heart rate follows the interval pattern: sequence numbers from its own service, compared
     * with the last one, then a single feature-gated table read.
     */
    internal suspend fun readHeartRateLogging(request: SyncDataRequest): HeartRateDeviceLog {
        val seqNumbers = request.service.heartRateLoggingService.readHeartRateLoggingSeqNumbers().toSeqNumbers()
            .compareWithLastAndUpdateIfNeeded(request.seqNumber)
        val arrayContext = seqNumbers.toArrayContext()
        val heartRateLog = request.safeRead(HealthFeatureSync.HEART_RATE_LOGGING) {
            request.service.heartRateLoggingService.readHeartRateLogging(arrayContext)
        }
        return HeartRateDeviceLog(heartRateLog, seqNumbers)
    }
}
