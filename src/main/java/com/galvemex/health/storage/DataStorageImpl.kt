/*
 * Stores and reads local health data for devices by handing each concern to a repository built on
 * the database's DAOs or, for settings, on shared preferences. Saving a health log runs in one
 * transaction. Items are grouped by context and routed by their runtime type, and interval-based
 * values are linked to a log-interval row whose id is kept in an in-memory map. The save and clear
 * methods share that map, and it is emptied whenever interval rows may have been removed or rolled
 * back. Reads choose a repository by metric type, merge stored and live heart rate, then split the
 * result per device.
 */
package com.galvemex.health.storage

import android.content.SharedPreferences
import com.galvemex.health.MetricType
import com.galvemex.health.component.service.sync.state.SyncEnabledState
import com.galvemex.health.db.HealthDatabase
import com.galvemex.health.db.entity.LogIntervalEntity
import com.galvemex.health.db.transaction.TransactionExecutor
import com.galvemex.health.device.dto.LastSeqNumbers
import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.DeviceLogItemContext
import com.galvemex.health.model.TimedHeartRate
import com.galvemex.health.model.bootcycle.BootCycle
import com.galvemex.health.model.log.ActivityLevelTime
import com.galvemex.health.model.log.AmbientTime
import com.galvemex.health.model.log.Distance
import com.galvemex.health.model.log.Energy
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.HealthValue
import com.galvemex.health.model.log.HeartRate
import com.galvemex.health.model.log.StepCount
import com.galvemex.health.model.log.StreamingTime
import com.galvemex.health.model.log.WearingTime
import com.galvemex.health.profile.DatedHealthProfile
import com.galvemex.health.profile.HealthProfile
import com.galvemex.health.storage.reader.DataStorage
import com.galvemex.health.storage.repository.ActivityLevelTimeRepository
import com.galvemex.health.storage.repository.ActivityLevelTimeRepositoryImpl
import com.galvemex.health.storage.repository.AmbientTimeRepository
import com.galvemex.health.storage.repository.AmbientTimeRepositoryImpl
import com.galvemex.health.storage.repository.BootCycleRepository
import com.galvemex.health.storage.repository.BootCycleRepositoryImpl
import com.galvemex.health.storage.repository.DeviceRepository
import com.galvemex.health.storage.repository.DeviceRepositoryImpl
import com.galvemex.health.storage.repository.DistanceRepository
import com.galvemex.health.storage.repository.DistanceRepositoryImpl
import com.galvemex.health.storage.repository.EnergyRepository
import com.galvemex.health.storage.repository.EnergyRepositoryImpl
import com.galvemex.health.storage.repository.HealthComponentSettingsRepository
import com.galvemex.health.storage.repository.HealthComponentSettingsRepositoryImpl
import com.galvemex.health.storage.repository.HealthLogCacheStateRepository
import com.galvemex.health.storage.repository.HealthLogCacheStateRepositoryImpl
import com.galvemex.health.storage.repository.HealthProfileRepository
import com.galvemex.health.storage.repository.HealthProfileRepositoryImpl
import com.galvemex.health.storage.repository.HeartRateRepository
import com.galvemex.health.storage.repository.HeartRateRepositoryImpl
import com.galvemex.health.storage.repository.IntervalRepository
import com.galvemex.health.storage.repository.IntervalRepositoryImpl
import com.galvemex.health.storage.repository.LiveHeartRateRepository
import com.galvemex.health.storage.repository.LiveHeartRateRepositoryImpl
import com.galvemex.health.storage.repository.StepCountRepository
import com.galvemex.health.storage.repository.StepCountRepositoryImpl
import com.galvemex.health.storage.repository.StreamingTimeRepository
import com.galvemex.health.storage.repository.StreamingTimeRepositoryImpl
import com.galvemex.health.storage.repository.UsageTimeRepository
import com.galvemex.health.storage.repository.UsageTimeRepositoryImpl
import com.galvemex.health.utils.datetime.Interval
import kotlinx.coroutines.flow.Flow
import org.threeten.bp.Instant
import timber.log.Timber

/**
 * Implements [DataStorage] with [HealthDatabase]. Reading methods in this class are entry points
 * to get local records of all health metrics, including steps, distance, streaming, ambient time,
 * physical activity levels, usage time and heart rate.
 *
 */
@Suppress("TooManyFunctions")
internal class DataStorageImpl(
    sharedPreferences: SharedPreferences,
    private val healthDatabase: HealthDatabase,
    private val transactionExecutor: TransactionExecutor,
    private val bootCycleRepository: BootCycleRepository = BootCycleRepositoryImpl(
        healthDatabase.bootCycleDao()
    ),
    private val intervalRepository: IntervalRepository = IntervalRepositoryImpl(
        healthDatabase.logIntervalDao()
    ),
    private val liveHeartRateRepository: LiveHeartRateRepository = LiveHeartRateRepositoryImpl(
        healthDatabase.liveHeartRateDao()
    ),
    private val usageTimeRepository: UsageTimeRepository = UsageTimeRepositoryImpl(
        healthDatabase.usageTimeDao()
    ),
    private val energyRepository: EnergyRepository = EnergyRepositoryImpl(
        healthDatabase.energyDao()
    ),
    private val heartRateRepository: HeartRateRepository = HeartRateRepositoryImpl(
        healthDatabase.heartRateDao()
    ),
    private val distanceRepository: DistanceRepository = DistanceRepositoryImpl(
        healthDatabase.distanceDao()
    ),
    private val streamingTimeRepository: StreamingTimeRepository = StreamingTimeRepositoryImpl(
        healthDatabase.streamingTimeDao()
    ),
    private val ambientTimeRepository: AmbientTimeRepository = AmbientTimeRepositoryImpl(
        healthDatabase.ambientTimeDao()
    ),
    private val activityLevelTimeRepository: ActivityLevelTimeRepository =
        ActivityLevelTimeRepositoryImpl(healthDatabase.activityLevelTimeDao()),
    private val deviceRepository: DeviceRepository = DeviceRepositoryImpl(
        healthDatabase.deviceDao(),
        healthDatabase.deviceVariationDao(),
        transactionExecutor
    ),
    private val cacheStateRepository: HealthLogCacheStateRepository =
        HealthLogCacheStateRepositoryImpl(
            healthDatabase.healthLogCacheStateDao()
        ),
    private val settingsRepository: HealthComponentSettingsRepository =
        HealthComponentSettingsRepositoryImpl(sharedPreferences),
    private val profileRepository: HealthProfileRepository = HealthProfileRepositoryImpl(
        healthDatabase.healthProfileDao()
    )
) : DataStorage {

    // Unlike the other repositories, this one is not a constructor parameter, so it cannot be
    // swapped in from outside and is always built on the database's step count DAO.
    private val stepCountRepository: StepCountRepository = StepCountRepositoryImpl(
        healthDatabase.stepCountDao()
    )

    // Re-read from settings on every access, so a change made through syncEnabledState applies to
    // the next device lookup. Only ENABLED counts as true; every other state is passed to lookups
    // as false.
    private val syncEnabled: Boolean
        get() = settingsRepository.getSyncServiceState() == SyncEnabledState.ENABLED

    override fun saveDevice(device: DeviceInfo) {
        // The returned id is discarded; the call is made only so that the device has an entry,
        // using the current sync setting.
        deviceRepository.lookupDeviceId(device, syncEnabled)
    }

    override suspend fun saveDevice(with: String) {
        deviceRepository.saveDevice(with)
    }

    override suspend fun saveDevices(devices: Set<DeviceInfo>) {
        deviceRepository.saveDevices(devices, syncEnabled)
    }

    override fun saveSyncDate(device: DeviceInfo, date: Instant) {
        deviceRepository.saveSyncDate(device, date)
    }

    override fun saveBootCycleOfDevice(device: DeviceInfo, bootCycle: BootCycle) {
        // Wraps the single cycle in a list so that one path handles both the device lookup and the
        // insert.
        saveBootCyclesOfDevice(device, listOf(bootCycle))
    }

    override fun saveBootCyclesOfDevice(device: DeviceInfo, bootCycles: List<BootCycle>) {
        deviceRepository.lookupDeviceId(device, syncEnabled) // Makes sure device entry exists in db
        // Boot cycles are keyed by serial number here, while the device lookup above takes the
        // full DeviceInfo.
        bootCycleRepository.addAll(
            mapOf(device.serialNumber to bootCycles)
        )
    }

    override fun saveUsagePeriodsSeqNumber(device: DeviceInfo, number: Int) {
        deviceRepository.saveUsagePeriodsSeqNumber(device, number)
    }

    override fun saveChargingPeriodsSeqNumber(device: DeviceInfo, number: Int) {
        deviceRepository.saveChargingPeriodsSeqNumber(device, number)
    }

    override fun saveIntervalLoggingSeqNumber(device: DeviceInfo, number: Int) {
        deviceRepository.saveIntervalLoggingSeqNumber(device, number)
    }

    override fun saveHeartRateSeqNumber(device: DeviceInfo, number: Int) {
        deviceRepository.saveHeartRateLoggingSeqNumber(device, number)
    }

    // groupBy keeps contexts in first-appearance order and keeps item order within each group. For
    // items with contexts A, B, A, the saves run as A, A, B, all inside the one transaction.
    override fun saveHealthLog(log: HealthLog<*>) {
        Timber.d("saveHealthLog:")
        try {
            transactionExecutor.execute {
                val keyValuesMap = log.items
                    .groupBy { it.context }
                for ((context, healthLogItem) in keyValuesMap) {
                    for (logItem in healthLogItem) {
                        saveLogItem(logItem.value, context)
                    }
                }
            }
        } catch (e: Throwable) {
            // Rows inserted in a rolled-back transaction no longer exist, so their cached ids
            // are dropped.
            intervalMap.clear()
            // Rethrown after the cache is cleared, so callers still see the failure.
            throw e
        }
    }

    override suspend fun saveHealthRecords(records: HealthLog<*>?) {
        // A null log is a no-op, with no transaction and no logging.
        records?.let { saveHealthLog(it) }
    }

    override fun saveLiveHeartRate(deviceHeartRateMap: Map<DeviceInfo, HeartRate>) {
        val timedHeartRateData = deviceHeartRateMap.map { (device, heartRate) ->
            val deviceId = deviceRepository.lookupDeviceId(device, syncEnabled)
            // Instant.now() is taken inside the map lambda, so each device's reading gets its own
            // timestamp at mapping time, not one shared instant.
            val timedHeartRate = TimedHeartRate(heartRate, Instant.now())
            Pair(deviceId, timedHeartRate)
        }
        // All pairs are passed in one repository call after every device id has been resolved.
        liveHeartRateRepository.saveLiveHeartRate(timedHeartRateData)
    }

    // Backed by the same setting that the private syncEnabled reads, so setting this property
    // changes what later device lookups receive.
    override var syncEnabledState: SyncEnabledState
        get() = settingsRepository.getSyncServiceState()
        set(state) = settingsRepository.setSyncServiceState(state)

    // Devices, profile history and boot cycles are removed in one transaction.
    override suspend fun clearAllData() {
        transactionExecutor.executeSuspend {
            deviceRepository.clearDevices()
            profileRepository.clearProfileHistory()
            bootCycleRepository.clearBootCycles()
            // Cached interval ids are dropped so that the next save looks intervals up in the
            // database again instead of reusing ids from before the clear.
            intervalMap.clear()
        }
    }

    // Deletes intervals, usage time, stored and live heart rate, and cache-state records in one
    // transaction. Per-metric repositories such as step count, distance or energy are not called
    // here.
    override suspend fun clearHealthLogs() {
        transactionExecutor.executeSuspend {
            intervalRepository.deleteAll()
            usageTimeRepository.deleteAll()
            heartRateRepository.deleteAll()
            liveHeartRateRepository.deleteAll()
            cacheStateRepository.deleteAll()
            // The interval rows were just deleted, so their cached ids must not be reused.
            intervalMap.clear()
        }
    }

    override suspend fun isLegacyHealthRecordsCleared(): Boolean {
        return settingsRepository.isLegacyHealthRecordsCleared()
    }

    override suspend fun setLegacyHealthRecordsCleared() {
        return settingsRepository.setLegacyHealthRecordsCleared()
    }

    override suspend fun clearLegacyHealthRecords(): ClearLegacyHealthRecordsResult {
        // The three existence checks run before, and outside, the transaction. If any one type
        // still has records without a start time, all three deletions below run.
        if (
            !intervalRepository.containsIntervalRecordsWithoutStartTime() &&
            !usageTimeRepository.containsUsageTimeRecordsWithoutStartTime() &&
            !heartRateRepository.containsHeartRateRecordsWithoutStartTime()
        ) {
            // Returned without opening a transaction when none of the three record types has
            // legacy rows.
            return ClearLegacyHealthRecordsResult.RECORDS_NOT_FOUND
        }

        // The lambda takes the instance explicitly and returns RECORDS_CLEARED only after all
        // three deletions have finished inside the transaction.
        return transactionExecutor.executeSuspend(clearLegacyHealthRecordsTransaction(this))
    }

    /**
     * Deletes, in storage's tables, every interval, usage time and heart rate record that has no
     * start time.
     */
    private fun clearLegacyHealthRecordsTransaction(storage: DataStorageImpl): suspend () -> ClearLegacyHealthRecordsResult = {
        storage.intervalRepository.deleteIntervalRecordsWithoutStartTime()
        storage.usageTimeRepository.deleteUsageTimeRecordsWithoutStartTime()
        storage.heartRateRepository.deleteHeartRateRecordsWithoutStartTime()
        ClearLegacyHealthRecordsResult.RECORDS_CLEARED
    }

    // The when has no else branch, so as an expression it must cover every MetricType value;
    // adding a metric type requires a new branch here.
    @Suppress("UNCHECKED_CAST")
    override fun <T : HealthValue<T>> getHealthLog(request: HealthDataRequest):
        Map<DeviceInfo, HealthLog<T>> {
        Timber.d("getHealthLog: type = ${request.type.name}, in interval = ${request.interval}")
        // To retrieve health logs, instead of creating a new repository class for each type we
        // should consider generalise this method and create a repository factory.
        val log = when (request.type) {
            MetricType.STEP_COUNT -> stepCountRepository.getStepCount(request)
            MetricType.DISTANCE -> distanceRepository.getDistance(request)
            MetricType.STREAMING_TIME -> streamingTimeRepository.getStreamingTime(request)
            // The plain and STAT variants both read the same raw ambient time records.
            MetricType.AMBIENT_TIME, MetricType.AMBIENT_TIME_STAT ->
                ambientTimeRepository.getRawAmbientTime(request)
            MetricType.ACTIVITY_LEVEL_TIME -> activityLevelTimeRepository.getActivityTime(request)
            MetricType.USAGE_TIME -> usageTimeRepository.getUsageTime(request)
            // Both heart rate variants merge stored and live readings.
            MetricType.HEART_RATE, MetricType.HEART_RATE_STAT -> {
                val heartRate = heartRateRepository.getHeartRate(request)
                val liveHeartRate = liveHeartRateRepository.getLiveHeartRate(request)
                val mergedList =
                    (heartRate.items + liveHeartRate.items).sortedWith(HealthLogItemComparator())
                HealthLog(items = mergedList)
            }
            MetricType.ENERGY -> energyRepository.getEnergy(request)
        }

        // Splits the log per device. Items for devices X, Y, X give X with two items and Y with
        // one, and a device with no items gets no key.
        val deviceLogsMap = log.items.groupBy { it.context.deviceInfo }
        // The unchecked cast relies on the repository chosen for request.type returning items
        // whose value is T. A mismatch would not fail here, only where an item's value is later
        // used as T.
        return deviceLogsMap.mapValues { HealthLog(it.value as List<HealthLog.Item<T>>) }
    }

    override fun getLastKnownBootCycle(ofDevice: String): BootCycle? {
        return bootCycleRepository.getLastKnownBootCycle(ofDevice)
    }

    // Batch form of the lookup above, taking serial numbers and returning a map keyed by them.
    override suspend fun getLastKnownBootCycle(ofDevices: List<String>): Map<String, BootCycle> {
        return bootCycleRepository.getLastKnownBootCycle(ofDevices)
    }

    override fun getDeviceLastSequenceNumbers(device: DeviceInfo): LastSeqNumbers? {
        return deviceRepository.getDeviceLastSequenceNumbers(device)
    }

    // Suspending counterpart of getDeviceLastSequenceNumbers, with the same lookup done through
    // the repository's suspend method.
    override suspend fun getDeviceLastSequenceNumbersSuspend(device: DeviceInfo): LastSeqNumbers? {
        return deviceRepository.getDeviceLastSequenceNumbersSuspend(device)
    }

    override suspend fun getDeviceFittingTime(device: DeviceInfo): Instant? {
        return deviceRepository.getDeviceFittingTime(device)
    }

    override suspend fun updateFittingTimeAndResetSeqNum(
        device: DeviceInfo,
        fittingTime: Instant
    ) {
        deviceRepository.updateFittingTimeAndResetSeqNum(device, fittingTime)
    }

    override suspend fun getPhoneEarDevices(): List<DeviceInfo> {
        return deviceRepository.getPhoneEarDevices()
    }

    override fun getBootCycle(id: Long): BootCycle? {
        return bootCycleRepository.getBootCycle(id)
    }

    override fun getBootCycles(ids: List<Long>): List<BootCycle> {
        return bootCycleRepository.getBootCycles(ids)
    }

    override suspend fun isSyncedBefore(device: String): Boolean {
        return deviceRepository.isSyncedBefore(device)
    }

    override fun getDevicesLastSyncDate(devices: Set<String>):
        List<Pair<String, Instant>> {
        return deviceRepository.getDevicesLastSyncDate(devices)
    }

    override fun getDevicesLastSyncDateFlow(devices: Set<String>):
        Flow<List<Pair<String, Instant>>> {
        return deviceRepository.getDevicesLastSyncDateFlow(devices)
    }

    override suspend fun setIsSyncEnabled(device: String, isEnabled: Boolean) {
        deviceRepository.setIsSyncEnabled(device, isEnabled)
    }

    override suspend fun setIsSyncEnabled(devices: Set<String>, isEnabled: Boolean) {
        deviceRepository.setIsSyncEnabled(devices, isEnabled)
    }

    override suspend fun getSyncEnabledStates(devices: Set<String>): List<Pair<String, Boolean>> {
        return deviceRepository.getSyncEnabledStates(devices)
    }

    override suspend fun turnOffSyncForAllKnownDevices() {
        // Changes only the per-device flags through the device repository; the global
        // syncEnabledState setting is left as it is.
        deviceRepository.setSyncDisabledForAllDevices()
    }

    // Caches the row ids of intervals already looked up, to avoid a select for every
    // interval-based log item.
    private val intervalMap = mutableMapOf<DeviceLogItemContext.Interval, Long>()

    // Dispatches on the value's runtime type. The first six types are linked to a log-interval id,
    // WearingTime is saved with its context and device id, and HeartRate goes to its own routine.
    // A value of any other type matches no branch and is not saved.
    @Suppress("UNCHECKED_CAST")
    private fun saveLogItem(value: Any, context: DeviceLogItemContext) {
        Timber.d("saveLogItem: type = ${value.javaClass}")
        when (value) {
            is StepCount -> stepCountRepository.saveStepCount(value, lookupIntervalId(context))
            is Distance -> distanceRepository.saveDistance(value, lookupIntervalId(context))
            is StreamingTime -> streamingTimeRepository.saveStreamingTime(
                value,
                lookupIntervalId(context)
            )
            is ActivityLevelTime -> activityLevelTimeRepository.saveActivityTime(
                value,
                lookupIntervalId(context)
            )
            is AmbientTime -> ambientTimeRepository.saveAmbientTime(value, lookupIntervalId(context))
            is Energy -> energyRepository.saveEnergy(value, lookupIntervalId(context))
            is WearingTime -> usageTimeRepository.saveUsageTime(
                value,
                context,
                deviceRepository.lookupDeviceId(context.deviceInfo, syncEnabled)
            )
            is HeartRate -> saveHeartRateLogItem(value, context)
        }
    }

    private fun lookupIntervalId(context: DeviceLogItemContext): Long {
        // A cache hit skips the database. The key is context.interval, so contexts whose intervals
        // are equal share one id.
        return intervalMap[context.interval] ?: getOrCreateIntervalId(context)
    }

    private fun getOrCreateIntervalId(context: DeviceLogItemContext): Long {
        // An existing interval is matched on boot cycle id, start time and duration only.
        val existingId = healthDatabase.logIntervalDao().getIntervalId(
            context.interval.bootCycleId,
            context.interval.startTime,
            context.interval.duration
        )

        // Runs in both branches, so the device entry is looked up, or created, even when the
        // interval row already exists.
        val deviceId = deviceRepository.lookupDeviceId(context.deviceInfo, syncEnabled)

        val intervalId = if (existingId == null) {
            // A new row also stores the reconstructed time, the sequence number and the device id
            // from the context.
            val interval = LogIntervalEntity.create(
                context.reconstructedTime,
                context.interval,
                context.sequenceNumber,
                deviceId
            )
            // The value returned by insertOrIgnore is used and cached as the interval id.
            healthDatabase.logIntervalDao().insertOrIgnore(interval)
        } else {
            existingId
        }

        // Cached after either branch, so later items with the same interval in this or a later
        // save skip the query until a clear or failed save empties the map.
        intervalMap[context.interval] = intervalId
        return intervalId
    }

    override fun getCurrentHealthProfile(): DatedHealthProfile? =
        profileRepository.getCurrentHealthProfile()

    override fun getHealthProfileOn(instant: Instant): DatedHealthProfile? =
        profileRepository.getHealthProfileOn(instant)

    override fun getHealthProfilesWithin(interval: Interval): List<DatedHealthProfile> =
        profileRepository.getHealthProfilesWithin(interval)

    override fun getAllProfileHistory(): List<DatedHealthProfile> =
        profileRepository.getAllProfileHistory()

    override fun saveHealthProfile(profile: HealthProfile?) =
        profileRepository.saveHealthProfile(profile)

    // The three steps run as separate repository calls, not in one transaction.
    override suspend fun deleteProfileHistory(preserveCurrentProfile: Boolean) {
        val currentProfile =
            if (preserveCurrentProfile) {
                // Read before clearing, because clearing removes it from storage.
                profileRepository.getCurrentHealthProfileSuspend()?.profile
            } else {
                null
            }

        profileRepository.clearProfileHistory()

        if (preserveCurrentProfile && currentProfile != null) {
            // Re-saved as a new entry after the history is cleared; only the profile itself is
            // kept, not its dated wrapper.
            profileRepository.saveHealthProfileSuspend(currentProfile)
        }
    }

    private fun saveHeartRateLogItem(value: HeartRate, context: DeviceLogItemContext) {
        // The device id is resolved before the branch because both the live and the stored paths
        // need it.
        val deviceId = deviceRepository.lookupDeviceId(context.deviceInfo, syncEnabled)

        when (value.measurementMode) {
            HeartRate.MeasurementMode.LIVE -> {
                // A live reading is stored with the end of the context's reconstructed time as its
                // timestamp. Every other measurement mode keeps the full context in the heart rate
                // repository instead.
                liveHeartRateRepository.saveLiveHeartRate(
                    deviceId,
                    TimedHeartRate(value, context.reconstructedTime.end)
                )
            }
            else -> heartRateRepository.saveHeartRate(value, context, deviceId)
        }
    }
}
