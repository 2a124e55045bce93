/*
 * Synchronizes a device's health data. For an enabled device it checks the fitting time, derives
 * sync steps from the supported features, reads rolling logs starting from the stored sequence
 * numbers, reconstructs boot cycle times and maps the logs into health logs. Boot cycles, health
 * logs, newest sequence numbers and the sync time are stashed in the caller's
 * SynchronizedDataKeeper, and cache states go to the HealthLogCacheStateManager. For a disabled
 * device only the current boot cycle and the device's current sequence numbers are stashed.
 * DeviceCommunicationException becomes a Failure result, and every other exception is rethrown.
 */
package com.galvemex.health.component.service.sync

import android.util.Log
import com.galvemex.health.MetricType
import com.galvemex.health.common.Result
import com.galvemex.health.common.map
import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.component.service.sync.model.SyncStepWithFeatures
import com.galvemex.health.component.service.sync.response.ChargingPeriodsDeviceLog
import com.galvemex.health.component.service.sync.response.DeviceLogs
import com.galvemex.health.component.service.sync.response.HeartRateDeviceLog
import com.galvemex.health.component.service.sync.response.IntervalDeviceLog
import com.galvemex.health.component.service.sync.response.UsagePeriodsDeviceLog
import com.galvemex.health.device.toBatteryChargingState
import com.galvemex.health.device.dto.LastSeqNumbers
import com.galvemex.health.device.model.ExtBootCycleState
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.health.exception.DeviceCommunicationException
import com.galvemex.health.exception.toFailureResult
import com.galvemex.health.features.HealthFeatureSync
import com.galvemex.health.features.SupportedFeaturesHandler
import com.galvemex.health.log.HealthLogCacheStateManager
import com.galvemex.health.log.extension.orEmptyIf
import com.galvemex.health.log.mappers.EnergyExpenditureMappingRequest
import com.galvemex.health.log.mappers.HeartRateMapper
import com.galvemex.health.log.mappers.IntervalLoggingMapper
import com.galvemex.health.log.mappers.UsageTimeMapper
import com.galvemex.health.log.mappers.UsageTimeMappingRequest
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.HealthLogCacheState
import com.galvemex.health.model.Source
import com.galvemex.health.model.bootcycle.BootCycle
import com.galvemex.health.model.log.ActivityLevelTime
import com.galvemex.health.model.log.AmbientTime
import com.galvemex.health.model.log.Distance
import com.galvemex.health.model.log.Energy
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.HealthLogs
import com.galvemex.health.model.log.HeartRate
import com.galvemex.health.model.log.IntervalLogs
import com.galvemex.health.model.log.StepCount
import com.galvemex.health.model.log.StreamingTime
import com.galvemex.health.model.log.UsagePeriodLogs
import com.galvemex.health.model.log.WearingTime
import com.galvemex.health.storage.reader.DataStorage
import com.galvemex.health.time.BootCycleCandidate
import com.galvemex.health.time.filterBy
import com.galvemex.health.time.filterPriorToFirstExactBootCycleCandidate
import com.galvemex.health.time.TimeReconstructor
import com.galvemex.health.time.TimeReconstructorImpl
import com.galvemex.health.utils.DateTimeUtils
import com.galvemex.health.utils.orZero
import com.galvemex.health.utils.datetime.Interval
import org.threeten.bp.Instant

private const val TAG = "DeviceSynchronizer"

internal class DeviceSynchronizerSuspend(
    private val dataStorage: DataStorage,
    private val logCacheStateManager: HealthLogCacheStateManager,
    private val supportedFeaturesHandler: SupportedFeaturesHandler,
    private val intervalLoggingMapper: IntervalLoggingMapper = IntervalLoggingMapper,
    private val usageTimeMapper: UsageTimeMapper = UsageTimeMapper,
    private val heartRateMapper: HeartRateMapper = HeartRateMapper,
    private val timeReconstructor: TimeReconstructor = TimeReconstructorImpl()
) {

    /**
     * Steps run in a fixed order: fitting time check, step definition, sequence number lookup, log
     * reading and mapping, sync data update, then collection of what was stashed.
     */
    suspend fun syncDataOfEnabledDevice(
        deviceInfo: DeviceInfo,
        deviceService: DeviceDataService,
        synchronizedDataKeeper: SynchronizedDataKeeper,
        requestSize: Int,
        firstTimeSyncStrategy: FirstTimeSyncStrategy
    ): Result<HealthLogs> {
        // runCatching is inline, so the returns inside the block leave the function directly and
        // getOrElse only handles thrown exceptions.
        return kotlin.runCatching {
            // This runs before the stored sequence numbers are read, because a detected refit
            // resets them in storage.
            syncDeviceFittingTime(deviceInfo, deviceService)

            val syncSteps = defineSyncSteps(deviceInfo)

            // No supported feature belongs to any sync step, so no log is read.
            if (syncSteps.isEmpty()) return Result.Failure(
                HealthError.DataSyncFailure(
                    HealthError.DataSyncFailureReason.SyncUnsupported
                )
            )

            // Falls back to a default-constructed LastSeqNumbers when storage has none for this
            // device.
            val seqNumbers = dataStorage.getDeviceLastSequenceNumbersSuspend(deviceInfo) ?: LastSeqNumbers()

            val isFirstTimeSync = !dataStorage.isSyncedBefore(deviceInfo.serialNumber)
            // True only on the device's first sync and only with DROP_UNKNOWN_START_DATE; every
            // later sync passes false and uses the regular reader.
            val shouldIgnoreLogsPriorToFirstExactBootCycle = isFirstTimeSync && firstTimeSyncStrategy == FirstTimeSyncStrategy.DROP_UNKNOWN_START_DATE
            handleSyncSteps(
                syncSteps, deviceInfo, deviceService, synchronizedDataKeeper, seqNumbers,
                requestSize, shouldIgnoreLogsPriorToFirstExactBootCycle
            )

            // This must follow handleSyncSteps, because updateDeviceSyncData falls back to the
            // boot cycles stashed there when no last sync date is stored.
            updateDeviceSyncData(deviceInfo, syncSteps, synchronizedDataKeeper)
            val synchronizedHealthRecords = synchronizedDataKeeper.getSynchronizedHealthRecords(deviceInfo)

            return Result.Success(synchronizedHealthRecords)
        }.getOrElse { exception ->
            if (exception is DeviceCommunicationException) {
                return exception.toFailureResult()
            } else {
                throw exception
            }
        }
    }

    /**
     * Syncs the boot cycle data and sequence numbers of the given device, sets them as the current ones
     * and maps the outcome to health logs.
     */
    suspend fun syncDataOfDisabledDevice(
        deviceInfo: DeviceInfo,
        deviceService: DeviceDataService,
        synchronizedDataKeeper: SynchronizedDataKeeper
    ): Result<HealthLogs> {
        // map runs only on Success, and buildHealthLogs gets no log arguments, so each log is
        // decided by orEmptyIf and the device's features.
        return syncSeqNumbersAndSetAsCurrent(deviceInfo, deviceService, synchronizedDataKeeper)
            .map { buildHealthLogs(defineSyncSteps(deviceInfo)) }
    }

    /**
     * Syncs the boot cycle data and sequence numbers for the given device and sets their
     * values as the current ones for the given device.
     */
    suspend fun syncSeqNumbersAndSetAsCurrent(
        deviceInfo: DeviceInfo,
        deviceService: DeviceDataService,
        synchronizedDataKeeper: SynchronizedDataKeeper
    ): Result<Unit> {
        // The same non-local return pattern as the enabled sync, but no rolling logs are read and
        // no health logs are mapped.
        return kotlin.runCatching {
            val syncSteps = defineSyncSteps(deviceInfo)
            syncDeviceFittingTime(deviceInfo, deviceService)
            // The fitting time check above still runs and may store a new fitting time even when
            // the device is then reported as unsupported.
            if (syncSteps.isEmpty()) return Result.Failure(
                HealthError.DataSyncFailure(
                    HealthError.DataSyncFailureReason.SyncUnsupported
                )
            )
            val currentBootCycleState = readCurrentBootCycleState(deviceService)

            // The current boot cycle is built without candidates, so the only stashed cycle is
            // this one and no intermediate cycles are reconstructed.
            synchronizedDataKeeper.stash(
                deviceInfo,
                bootCycles = listOf(processCurrentBootCycle(currentBootCycleState))
            )

            // One device read per supported step; defineSyncSteps is evaluated again inside
            // readSeqNumbers.
            val seqNums = readSeqNumbers(deviceInfo, deviceService)

            // LastSeqNumbers.create takes a positional list, like the four-entry list stashed in
            // handleSyncSteps; here the entries and their order come from toSeqNumbersList on the
            // step map.
            synchronizedDataKeeper.stash(deviceInfo, lastSeqNumbers = LastSeqNumbers.create(seqNums.toSeqNumbersList()))

            updateDeviceSyncData(deviceInfo, syncSteps, synchronizedDataKeeper)

            return Result.Success(Unit)
        }.getOrElse { exception ->
            if (exception is DeviceCommunicationException) return exception.toFailureResult() else throw exception
        }
    }

    private suspend fun readDeviceRollingLogs(
        request: SyncDataRequest,
        lastSeqNumbers: LastSeqNumbers,
        syncSteps: List<SyncStepWithFeatures>,
        ignoreLogsPriorToFirstExactBootCycle: Boolean,
        currentBootCycleId: Long
    ): DeviceLogs {
        // Both readers get the same arguments; only the constraint reader also knows the current
        // boot cycle id.
        val deviceLogsReader = if (ignoreLogsPriorToFirstExactBootCycle) {
            BootCycleConstraintReader(currentBootCycleId = currentBootCycleId)
        } else {
            RegularDeviceRollingLogsReader()
        }
        return deviceLogsReader.readDeviceRollingLogs(request, lastSeqNumbers, syncSteps)
    }

    private fun processUsageTime(
        request: SyncDataRequest,
        chargingPeriodsDeviceLog: ChargingPeriodsDeviceLog,
        bootCycles: Map<Long, BootCycle>
    ): HealthLog<WearingTime> {
        val mappingRequest = UsageTimeMappingRequest(request.device, bootCycles, chargingPeriodsDeviceLog)
        // Usage time is mapped on every enabled sync with no feature check, since the charging log
        // in DeviceLogs is not nullable.
        return usageTimeMapper.extractUsageTime(mappingRequest)
    }

    private suspend fun processEnergyExpenditure(
        request: SyncDataRequest?,
        usagePeriodsDeviceLog: UsagePeriodsDeviceLog?
    ): HealthLog<Energy>? {
        // No energy log is produced without a request, without a usage log, or without
        // USAGE_PERIODS_ENERGY.
        if (request == null || usagePeriodsDeviceLog == null ||
            !request.hasFeature(HealthFeatureSync.USAGE_PERIODS_ENERGY)) return null

        // Each boot cycle is fetched once: usage periods in cycles 7, 7 and 8 give the ids [7, 8].
        val bootCycleIds = usagePeriodsDeviceLog.usagePeriodsTable.map { it.bootCycleId }.distinct()
        val bootCycles = dataStorage.getBootCycles(bootCycleIds).associateBy { it.id }
        // BMR comes from the device on every sync that gets this far, while profiles come from
        // storage.
        val bmr = request.service.readBMR().basalMetabolicRate
        val profileHistory = dataStorage.getAllProfileHistory()

        val mappingRequest = EnergyExpenditureMappingRequest(
            device = request.device,
            cycles = bootCycles,
            usagePeriodsLogResponse = usagePeriodsDeviceLog,
            bmr = bmr,
            profiles = profileHistory
        )
        return usageTimeMapper.extractEnergyExpenditure(mappingRequest)
    }

    private fun processBootCycles(
        currentBootCycle: BootCycle,
        lastKnownBootCycle: BootCycle?,
        bootCycleCandidates: List<BootCycleCandidate>,
        ignoreLogsPriorToFirstExactBootCycle: Boolean
    ): BootCycleResult {
        // The remaining list from filterBy is cleared here, so only the first-sync filter below
        // can refill it.
        var result = bootCycleCandidates.filterBy(currentBootCycle.id, lastKnownBootCycle?.id)
            .copy(remaining = emptyList())

        if (ignoreLogsPriorToFirstExactBootCycle) {
            // This re-splits the already filtered candidates, dropping those before the first
            // exact boot cycle candidate.
            result = result.filtered.filterPriorToFirstExactBootCycleCandidate()
        }

        val candidatesToReconstruction = result.filtered
        // Read once so the reconstruction gets a single current time.
        val now = Instant.now()

        val reconstructedIntermediateCycles = timeReconstructor.reconstructBootCycles(
            currentBootCycle = currentBootCycle,
            previousBootCycle = lastKnownBootCycle,
            bootCycleCandidates = candidatesToReconstruction,
            currentTime = now
        )

        // Intermediate cycles are reconstructed only from result.filtered; result.remaining is
        // passed on as the last field.
        return BootCycleResult(
            currentBootCycle,
            lastKnownBootCycle,
            reconstructedIntermediateCycles,
            result.remaining
        )
    }

    /**
     * Synchronize time of device fitting.
     */
    suspend fun syncDeviceFittingTime(
        deviceInfo: DeviceInfo,
        deviceService: DeviceDataService
    ) {
        Log.d(TAG, "[SYNC] Checking fitting time for device[${deviceInfo.serialNumber}]")
        val fittingId = deviceService.readFittingId()
        // The fitting time is derived from the fitting id's modification date in seconds.
        val fittingTime = DateTimeUtils.calculateFittingTime(fittingId.modificationDate.seconds)
        val storedFittingTime = dataStorage.getDeviceFittingTime(deviceInfo)

        // A device with no stored fitting time is treated like a refit; in both cases storage
        // records the new time and resets the sequence numbers.
        if (storedFittingTime == null || fittingTime != storedFittingTime) {
            Log.d(TAG, "[SYNC] Device[${deviceInfo.serialNumber}] refit detected. Resetting sequence numbers")
            dataStorage.updateFittingTimeAndResetSeqNum(deviceInfo, fittingTime)
        }
    }

    private suspend fun updateDeviceSyncData(
        device: DeviceInfo,
        syncSteps: List<SyncStepWithFeatures>,
        synchronizedDataKeeper: SynchronizedDataKeeper
    ) {
        val serialNumber = device.serialNumber
        // Service features are removed before toMetricType, so only the other features produce
        // cache states.
        val features = syncSteps.flatMap { it.features }.filterNot {
            HealthFeatureSync.serviceFeatures.contains(it)
        }
        val metricTypes = features.map {
            it.toMetricType()
        }

        // Without a stored last sync date, the earliest end of the synchronized boot cycles is used as the starting point.
        var lastSyncDate = dataStorage.getDevicesLastSyncDate(setOf(serialNumber)).firstOrNull()?.second
        if (lastSyncDate == null) {
            // Every synchronized boot cycle needs a reconstructedTime here, or the !! throws; with
            // no synchronized cycles lastSyncDate stays null.
            val youngestBootCycle = synchronizedDataKeeper.getSynchronizedBootCycles(device)?.minByOrNull { it.reconstructedTime!!.end }
            lastSyncDate = youngestBootCycle?.reconstructedTime?.end
        }

        val now = Instant.now()

        when {
            // There is no last synced data
            lastSyncDate == null -> {
                synchronizedDataKeeper.stash(device, now)
            }
            // Upsert synchronization data only on latest cached data
            else -> {
                // One cache state per metric type over the same interval, e.g. last sync at 10:00,
                // now 12:00, with STEP_COUNT and DISTANCE gives two states, each covering 10:00 to
                // 12:00.
                for (metricType in metricTypes) {
                    val state = HealthLogCacheState.create(
                        deviceSerial = serialNumber,
                        source = Source.DEVICE,
                        type = metricType,
                        interval = Interval(lastSyncDate, now)
                    )
                    logCacheStateManager.addHealthLogCacheState(state)
                }
                // The sync time is stashed in both branches; the only difference is whether cache
                // states are added first.
                synchronizedDataKeeper.stash(device, now)
            }
        }
    }

    private fun processCurrentBootCycle(
        extBootCycleState: ExtBootCycleState,
        candidates: List<BootCycleCandidate> = emptyList(),
        now: Instant = Instant.now()
    ): BootCycle {
        // With the default empty candidates, as in the disabled-device path, candidate is always
        // null.
        val candidate = candidates.firstOrNull { it.id == extBootCycleState.id }
        val bootCycle = dataStorage.getBootCycle(extBootCycleState.id)
        // A stored cycle with the device's current id is updated from the device state, and one
        // not in storage is created with now passed in.
        return if (bootCycle == null) {
            BootCycleUtils.createCurrentBootCycle(extBootCycleState, candidate, now)
        } else {
            BootCycleUtils.updateCurrentBootCycle(bootCycle, extBootCycleState, candidate)
        }
    }

    private fun getLastKnownBootCycle(ofDevice: String, candidates: List<BootCycleCandidate>, currentBootCycleId: Long): BootCycle? {
        var result = dataStorage.getLastKnownBootCycle(ofDevice) ?: return null

        // When the stored last cycle is still the current one, e.g. both are 42, it is returned
        // without any candidate update.
        val isUpdateNeeded = currentBootCycleId != result.id
        if (isUpdateNeeded) {
            val matchingCandidate = candidates.firstOrNull { it.id == result.id }
            if (matchingCandidate != null) {
                // A null from updateBootCycle keeps the stored cycle unchanged.
                result = BootCycleUtils.updateBootCycle(result, matchingCandidate) ?: result
            }
        }

        return result
    }

    private suspend fun readCurrentBootCycleState(deviceService: DeviceDataService): ExtBootCycleState {
        // Three sequential device reads; a failure in any of them propagates to the caller's
        // getOrElse.
        val currentBootCycleId = deviceService.readCurrentBootCycleId()
        val currentBootCycleStartTime = deviceService.readCurrentBootCycleStartTime()
        val batteryChargingState = deviceService.readBatteryChargingState()

        return ExtBootCycleState(
            currentBootCycleId.bootCycleId,
            currentBootCycleStartTime.timeInSeconds,
            batteryChargingState.toBatteryChargingState()
        )
    }

    private suspend fun readSeqNumbers(
        deviceInfo: DeviceInfo,
        deviceService: DeviceDataService
    ): Map<SyncStep, SeqNumbers> {
        // Keys are the supported steps in SyncStep declaration order, with one device read per
        // step.
        return defineSyncSteps(deviceInfo).associate {
            it.step to readSeqNumbersForSyncStep(it.step, deviceService)
        }
    }

    private suspend fun handleSyncSteps(
        syncSteps: List<SyncStepWithFeatures>,
        deviceInfo: DeviceInfo,
        deviceService: DeviceDataService,
        synchronizedDataKeeper: SynchronizedDataKeeper,
        seqNumbers: LastSeqNumbers,
        requestSize: Int,
        ignoreLogsPriorToFirstExactBootCycle: Boolean
    ) {
        // Read before the logs because its id is handed to the boot cycle constraint reader.
        val currentBootCycleState = readCurrentBootCycleState(deviceService)
        val request = SyncDataRequest(requestSize, deviceInfo, deviceService)

        val deviceLogs = readDeviceRollingLogs(
            request,
            seqNumbers,
            syncSteps,
            ignoreLogsPriorToFirstExactBootCycle,
            currentBootCycleState.id
        )

        // The candidates read with the logs are passed in so the current cycle can be matched to
        // its candidate.
        val currentBootCycle = processCurrentBootCycle(currentBootCycleState, deviceLogs.bootCycleCandidates)

        // Called after the current cycle is processed, so the id comparison uses the processed
        // current cycle.
        val lastKnownBootCycle = getLastKnownBootCycle(
            deviceInfo.serialNumber,
            deviceLogs.bootCycleCandidates,
            currentBootCycle.id
        )

        val bootCycleResult = processBootCycles(
            currentBootCycle,
            lastKnownBootCycle,
            deviceLogs.bootCycleCandidates,
            ignoreLogsPriorToFirstExactBootCycle
        )

        logProcessedBootCycles(bootCycleResult)

        val bootCycles = bootCycleResult.toList()
        // Each log is narrowed by filterLogsOf on these ids before mapping, while the mappers get
        // the full boot cycle list.
        val bootCyclesIds = bootCycleResult.filtered.map { it.id }
        val bootCyclesMap = bootCycles.associateBy { it.id }

        val timeLog = processUsageTime(
            request,
            deviceLogs.charging.filterLogsOf(bootCyclesIds),
            bootCyclesMap
        )

        val energyLog = processEnergyExpenditure(
            request,
            deviceLogs.usage?.filterLogsOf(bootCyclesIds)
        )

        // Interval and heart rate logs are mapped only when the reader returned them; otherwise
        // their results stay null.
        val intervalResult =
            deviceLogs.interval?.filterLogsOf(bootCyclesIds)?.let { processIntervalLoggingResponse(request, bootCycles, it) }

        val heartRateResult =
            deviceLogs.heartRate?.filterLogsOf(bootCyclesIds)?.let { processHeartRateLoggingResponse(request, bootCycles, it) }

        // Boot cycles, health logs and sequence numbers are stashed separately;
        // getSynchronizedHealthRecords later reads them back from the keeper.
        synchronizedDataKeeper.stash(deviceInfo, bootCycles)
        synchronizedDataKeeper.stash(
            deviceInfo,
            HealthLogs(
                usagePeriodLogs = UsagePeriodLogs(timeLog, energyLog),
                intervalLogs = intervalResult?.data,
                heartRateLog = heartRateResult?.data
            )
        )
        // Positions are fixed as charging, usage, interval, heart rate; a log that was not read
        // contributes orZero of null.
        synchronizedDataKeeper.stash(
            deviceInfo,
            LastSeqNumbers.create(
                listOf(
                    deviceLogs.charging.seqNumbers.newest,
                    deviceLogs.usage?.seqNumbers?.newest.orZero(),
                    intervalResult?.lastSeqNumber.orZero(),
                    heartRateResult?.lastSeqNumber.orZero()
                )
            )
        )
    }

    private fun processIntervalLoggingResponse(
        request: SyncDataRequest,
        bootCycles: List<BootCycle>,
        intervalDeviceLog: IntervalDeviceLog
    ): MappingResult<IntervalLogs> {
        val logs = intervalLoggingMapper.extractIntervalHealthLogs(
            request.device,
            bootCycles,
            intervalDeviceLog
        )

        // The newest sequence number of the read log is carried along so handleSyncSteps can stash
        // it.
        return MappingResult(logs, intervalDeviceLog.seqNumbers.newest)
    }

    private fun processHeartRateLoggingResponse(
        request: SyncDataRequest,
        bootCycles: List<BootCycle>,
        heartRateDeviceLog: HeartRateDeviceLog
    ): MappingResult<HealthLog<HeartRate>> {
        val logs = heartRateMapper.extractHeartRateHealthLog(
            request.device,
            bootCycles,
            heartRateDeviceLog
        )

        // Same pairing as the interval mapping, using the heart rate log's newest sequence number.
        return MappingResult(logs, heartRateDeviceLog.seqNumbers.newest)
    }

    /*
     *  SYNC STEP HELPERS
     */

    /**
     * Defines synchronization steps
     *
     * @param deviceInfo
     */
    fun defineSyncSteps(
        deviceInfo: DeviceInfo
    ): List<SyncStepWithFeatures> {
        val deviceFeatures = supportedFeaturesHandler.getDeviceSyncFeatures(deviceInfo)
        // An empty feature set gives no steps, which both sync paths report as SyncUnsupported.
        if (deviceFeatures.isEmpty()) { return listOf() }

        // Steps keep SyncStep declaration order, and a step is kept only when at least one of its
        // features is supported.
        return SyncStep.values().mapNotNull {
            deviceFeatures.toSyncStepWithFeatures(it)
        }
    }

    private fun Set<HealthFeatureSync>.toSyncStepWithFeatures(syncStep: SyncStep): SyncStepWithFeatures? {
        // A step carries only the features the device supports, not every feature the step
        // declares.
        val features = this.intersect(syncStep.features.toSet())

        if (features.isEmpty()) {
            return null
        }

        return SyncStepWithFeatures(step = syncStep, features = features.toList())
    }

    /*
     *  SOME COMMON CONSTRUCTOR HELPERS
     */

    internal fun buildHealthLogs(
        // mandatory
        syncSteps: List<SyncStepWithFeatures>,

        // optional, can be null / defaulted for specific profile
        usageTimeLog: HealthLog<WearingTime>? = null,
        energyLogs: HealthLog<Energy>? = null,
        stepCountLog: HealthLog<StepCount>? = null,
        distanceLog: HealthLog<Distance>? = null,
        streamingTimeLog: HealthLog<StreamingTime>? = null,
        ambientTimeLog: HealthLog<AmbientTime>? = null,
        activityLevelTimeLog: HealthLog<ActivityLevelTime>? = null,
        heartRateLog: HealthLog<HeartRate>? = null
    ): HealthLogs {
        // Every log argument is null on the disabled-device path, so there the result depends only
        // on these features.
        val features = syncSteps.flatMap { it.features }
        // A missing log becomes an empty one when the device supports its metric
        return HealthLogs(
            usagePeriodLogs = UsagePeriodLogs(
                usageTime = usageTimeLog.orEmptyIf { features.any { it.toMetricType() == MetricType.USAGE_TIME } },
                energyLogs = energyLogs.orEmptyIf { features.any { it.toMetricType() == MetricType.ENERGY } }
            ),
            intervalLogs = IntervalLogs(
                stepCount = stepCountLog.orEmptyIf { features.any { it.toMetricType() == MetricType.STEP_COUNT } },
                distance = distanceLog.orEmptyIf { features.any { it.toMetricType() == MetricType.DISTANCE } },
                streamingTime = streamingTimeLog.orEmptyIf { features.any { it.toMetricType() == MetricType.STREAMING_TIME } },
                ambientTime = ambientTimeLog.orEmptyIf { features.any { it.toMetricType() == MetricType.AMBIENT_TIME } },
                activityLevelTime = activityLevelTimeLog.orEmptyIf { features.any { it.toMetricType() == MetricType.ACTIVITY_LEVEL_TIME } }
            ),
            heartRateLog = heartRateLog.orEmptyIf { features.any { it.toMetricType() == MetricType.HEART_RATE } }
        )
    }

    /*
     *  LOGGING PURPOSE
     */

    private fun logProcessedBootCycles(bootCycleResult: BootCycleResult) {
        // Debug output only; it does not affect what is stashed.
        Log.d(TAG, "BOOT CYCLES PROCESSION RESULT")

        // A missing last known cycle is printed with id -1.
        printFormattedBootCycleStatusString(bootCycleResult.previous?.id, "Last Known")
        bootCycleResult.filtered.forEach {
            printFormattedBootCycleStatusString(it.id, "Ignored")
        }
        bootCycleResult.intermediate.forEach {
            printFormattedBootCycleStatusString(it.id, "Inserted")
        }
        printFormattedBootCycleStatusString(bootCycleResult.current.id, "Current")
    }

    private fun printFormattedBootCycleStatusString(id: Long?, status: String) {
        // The id is left-aligned and the status right-aligned in 16 characters each, e.g. id 42
        // with "Current" prints 42, fourteen spaces, " -> ", nine spaces, then Current.
        Log.d(TAG, String.format("%-16s -> %16s", id ?: -1L, status))
    }
}
