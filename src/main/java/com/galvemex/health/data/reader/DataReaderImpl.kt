/*
 * Serves health reads by sending each call either to local storage or to the device service that
 * DeviceManager returns for a device's serial number. Device reads work one device at a time and
 * return maps or merged flows keyed by DeviceInfo. Caught failures become a Result.Failure or a
 * missing entry for that device, so the other devices still get results. getLiveValue fans out to
 * the liveValueResult extension, which calls processDeviceLiveValue, so those members are
 * internal. Profile, boot cycle and health log lookups pass straight to DataStorage, while log
 * metadata comes from the cache state manager.
 */
package com.galvemex.health.data.reader

import android.util.Log
import com.galvemex.health.MetricType
import com.galvemex.health.common.Result
import com.galvemex.health.component.service.live.HealthLiveDataRequest
import com.galvemex.health.component.service.sync.HealthError
import com.galvemex.health.device.DeviceManager
import com.galvemex.health.device.toBatteryChargingState
import com.galvemex.health.device.dto.DeviceLiveValue
import com.galvemex.health.device.dto.toDomain
import com.galvemex.health.device.model.BatteryChargingState
import com.galvemex.health.device.model.BootCycleState
import com.galvemex.health.device.model.StatefulDeviceLiveValue
import com.galvemex.health.device.model.isCharging
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.health.exception.DeviceCommunicationException
import com.galvemex.health.exception.toFailureResult
import com.galvemex.health.features.SupportedFeaturesHandler
import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.log.HealthLogCacheStateManager
import com.galvemex.health.log.HealthLogMetadata
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.LiveValue
import com.galvemex.health.model.LiveValueInternal
import com.galvemex.health.model.bootcycle.BootCycle
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.HealthValue
import com.galvemex.health.model.log.HeartRate
import com.galvemex.health.profile.DatedHealthProfile
import com.galvemex.health.profile.bmr
import com.galvemex.health.storage.reader.DataStorage
import com.galvemex.health.utils.datetime.Interval
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import org.threeten.bp.Instant
import timber.log.Timber

/** Implementation of `DataReader`. */
internal class DataReaderImpl(
    private val dataStorage: DataStorage,
    internal val deviceManager: DeviceManager,
    private val healthLogCacheStateManager: HealthLogCacheStateManager,
    internal val featuresHandler: SupportedFeaturesHandler,
) : DataReader {

    /**
     * Hands the request straight to storage; the caller picks T, and the map holds whatever logs
     * storage returns per device.
     */
    override fun <T : HealthValue<T>> getHealthLog(request: HealthDataRequest): Map<DeviceInfo, HealthLog<T>> =
        dataStorage.getHealthLog(request)

    /**
     * Reads devices one after another; for each device the current boot cycle id is read before
     * its start time.
     */
    override suspend fun getBootCycleStateData(devices: List<DeviceInfo>): Map<DeviceInfo, BootCycleState> {
        // The map is the fold accumulator, and a device gets an entry only when both reads
        // succeed: with devices A and B where B's read throws, the result holds only A; an empty
        // list gives an empty map.
        return devices.fold(mutableMapOf()) { acc, device ->
            val deviceService = deviceManager.getDeviceService(device.serialNumber)
            try {
                val currentBootCycleId = deviceService.readCurrentBootCycleId().bootCycleId
                val bootCycleStartTimeInSeconds = deviceService.readCurrentBootCycleStartTime().timeInSeconds

                acc[device] = BootCycleState(currentBootCycleId, bootCycleStartTimeInSeconds)
            } catch (_: Exception) {
                // Any exception is logged and dropped, including one from the start-time read
                // after the id read succeeded, so callers can detect a failed device only by its
                // missing key.
                Log.e("DataReaderImpl", "Live value service data read failed for: " + device.serialNumber)
            }
            acc
        }
    }

    /**
     * Starts one child coroutine per device inside coroutineScope, so the call returns only after
     * every device has answered; an exception that liveValueResult does not catch cancels the
     * sibling reads and propagates.
     */
    override suspend fun <T : HealthValue<T>> getLiveValue(
        devices: List<DeviceInfo>,
        request: HealthLiveDataRequest,
    ): Map<DeviceInfo, Result<LiveValue<T>>> = coroutineScope {
        // awaitAll keeps the order of devices, and associate keeps the last pair when the same
        // DeviceInfo appears twice.
        devices
            .fold(mutableListOf<Deferred<Pair<DeviceInfo, Result<LiveValue<T>>>>>()) { acc, device ->
                acc.add(async { liveValueResult<T>(request, device) })
                acc
            }
            .awaitAll()
            .associate { it }
    }

    /** Processes the live value read for one device. */
    internal fun <T : HealthValue<T>> processDeviceLiveValue(
        liveValueResponse: StatefulDeviceLiveValue,
        deviceService: DeviceDataService,
    ): Result<LiveValue<T>> {
        // The charging check comes first: a device whose state maps to charging gets a
        // DeviceInCharger failure, and its live value is not converted.
        val liveValue = if (!liveValueResponse.samChargingState.toBatteryChargingState().isCharging()) {
            when (val chargingState = liveValueResponse.deviceLiveValue) {
                is DeviceLiveValue.UsageTime ->
                    chargingState.toDomain()

                is DeviceLiveValue.StepCount -> {
                    chargingState.toDomain()
                }

                is DeviceLiveValue.HeartRate -> {
                    chargingState.toDomain()
                }

                is DeviceLiveValue.EnergyResult -> {
                    chargingState.toDomain()
                }

                is DeviceLiveValue.DistanceResult -> {
                    chargingState.toDomain()
                }
            }
        } else {
            return Result.Failure(HealthError.LiveValueFailure(HealthError.LiveValueFailureReason.DeviceInCharger))
        }

        // The converted value is wrapped in LiveValue under the T chosen by the caller of
        // getLiveValue.
        return Result.Success(LiveValue(liveValue as T))
    }

    /**
     * Builds one flow per device and merges them, so emissions from all devices interleave as they
     * arrive, and the merged flow ends only when every per-device flow ends.
     */
    override fun getLiveHeartRateFlow(devices: List<DeviceInfo>): Flow<Pair<DeviceInfo, Result<LiveValueInternal<HeartRate>>>> {
        return devices
            .map { device ->
                val deviceService = deviceManager.getDeviceService(device.serialNumber)
                if (featuresHandler.isLiveMetricSupportedByDevice(MetricType.HEART_RATE, device)) {
                    deviceService.heartRateLoggingService.getSAMHeartRateFlow().map { samHeartRate ->
                        device to Result.Success(LiveValueInternal(samHeartRate.toDomain(), null))
                    }
                } else {
                    // An unsupported device adds a single UnsupportedValueType failure and then
                    // completes while the supported devices keep emitting; on the supported path
                    // the second LiveValueInternal argument is always null.
                    flowOf(
                        device
                                to
                                Result.Failure<LiveValueInternal<HeartRate>>(HealthError.InvalidArgument(HealthError.InvalidArgumentReason.UnsupportedValueType)),
                    )
                }
            }
            .merge()
    }

    /**
     * Uses the same merge as the heart rate flow but without a feature check, so every device's
     * charging stream is included and each raw state is converted as it is emitted.
     */
    override fun getBatteryChargingStateFlow(devices: List<DeviceInfo>): Flow<Pair<DeviceInfo, BatteryChargingState>> {
        return devices
            .map { device ->
                val deviceService = deviceManager.getDeviceService(device.serialNumber)
                deviceService.batteryChargingStateFlow.map { samBatteryChargingState ->
                    device to samBatteryChargingState.toBatteryChargingState()
                }
            }
            .merge()
    }

    /**
     * Reads devices one after another; only DeviceCommunicationException becomes a failure entry,
     * any other exception aborts the whole call, and a repeated device keeps only its last result.
     */
    override suspend fun getBatteryChargingState(devices: List<DeviceInfo>): Map<DeviceInfo, Result<BatteryChargingState>> =
        devices.associateWith { device ->
            val deviceService = deviceManager.getDeviceService(device.serialNumber)
            try {
                val samBatteryChargingState = deviceService.readBatteryChargingState()
                Result.Success(samBatteryChargingState.toBatteryChargingState())
            } catch (e: DeviceCommunicationException) {
                e.toFailureResult()
            }
        }

    override suspend fun getPhoneEarDevices(): List<DeviceInfo> =
        dataStorage.getPhoneEarDevices()

    /** Logs the BMR reported by the device next to the BMR of the stored health profile. */
    fun checkDeviceBmrAndUpdateIfNeeded(
        energyResult: DeviceLiveValue.EnergyResult,
        deviceService: DeviceDataService,
    ) {
        val deviceBasalMetabolicRate = energyResult.samBmr.basalMetabolicRate
        // Falls back to 0 when there is no current profile, its profile is null or bmr() gives
        // null, so a log line showing storage = 0 can mean any of these.
        val storageBmr = dataStorage.getCurrentHealthProfile()?.profile?.bmr() ?: 0
        // Both values are only written to the debug log; nothing is sent to the device or saved to
        // storage here.
        Timber.d("checkDeviceBmrAndUpdateIfNeeded: device = $deviceBasalMetabolicRate, storage = $storageBmr")
    }

    override fun getLastKnownBootCycle(ofDevice: String): BootCycle? {
        return dataStorage.getLastKnownBootCycle(ofDevice)
    }

    /**
     * Passes the whole list to storage in one call, and the result is keyed by serial string
     * rather than DeviceInfo.
     */
    override suspend fun getLastKnownBootCycle(ofDevices: List<String>): Map<String, BootCycle> {
        return dataStorage.getLastKnownBootCycle(ofDevices)
    }

    override fun getBootCycle(id: Long): BootCycle? {
        return dataStorage.getBootCycle(id)
    }

    override fun getBootCycles(ids: List<Long>): List<BootCycle> {
        return dataStorage.getBootCycles(ids)
    }

    override fun getAllProfileHistory(): List<DatedHealthProfile> {
        return dataStorage.getAllProfileHistory()
    }

    override fun getCurrentHealthProfile(): DatedHealthProfile? {
        return dataStorage.getCurrentHealthProfile()
    }

    override fun getHealthProfileOn(instant: Instant): DatedHealthProfile? {
        return dataStorage.getHealthProfileOn(instant)
    }

    override fun getHealthProfilesWithin(interval: Interval): List<DatedHealthProfile> {
        return dataStorage.getHealthProfilesWithin(interval)
    }

    /**
     * Takes the metadata from the cache state manager for this metric and interval instead of from
     * storage.
     */
    override suspend fun getHealthLogMetadata(type: MetricType, interval: Interval): HealthLogMetadata {
        return healthLogCacheStateManager.checkHealthLogCacheState(type, interval)
    }

    override suspend fun isLegacyHealthRecordsCleared(): Boolean {
        return dataStorage.isLegacyHealthRecordsCleared()
    }

}
