/*
 * Implements the writer by passing storage calls to the data storage and device calls to the
 * device manager's services. Saving a health log stores each device with its log, then adds one
 * cache state per device, or one under "UNKNOWN" when the map is empty. Profile values and reboots
 * go to every device service. Profile write failures are only logged, while a reboot failure
 * becomes the returned error.
 */
package com.galvemex.health.data.writer

import android.util.Log
import com.galvemex.health.MetricType
import com.galvemex.health.common.Result
import com.galvemex.health.component.service.sync.HealthError
import com.galvemex.health.device.DeviceManager
import com.galvemex.health.exception.DeviceCommunicationException
import com.galvemex.health.extensions.toHealthError
import com.galvemex.health.log.HealthLogCacheStateManager
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.HealthLogCacheState
import com.galvemex.health.model.Source
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.HealthValue
import com.galvemex.health.model.log.HeartRate
import com.galvemex.health.profile.HealthProfile
import com.galvemex.health.profile.bmr
import com.galvemex.health.profile.hrThresholdsModerate
import com.galvemex.health.profile.hrThresholdsVigorous
import com.galvemex.health.storage.ClearLegacyHealthRecordsResult
import com.galvemex.health.storage.reader.DataStorage
import com.galvemex.health.utils.orZero
import com.galvemex.health.utils.datetime.Interval
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope

internal class DataWriterImpl(
    private val dataStorage: DataStorage,
    private val deviceManager: DeviceManager,
    private val healthLogCacheStateManager: HealthLogCacheStateManager,
) : DataWriter {
    /**
     * This getter reads the device manager on each access, so each loop works on the services the
     * manager holds at call time.
     */
    private val deviceServices get() = deviceManager.deviceServices

    override fun saveHealthProfile(profile: HealthProfile?) {
        dataStorage.saveHealthProfile(profile)
    }

    override suspend fun deleteProfileHistory(preserveCurrentProfile: Boolean) {
        dataStorage.deleteProfileHistory(preserveCurrentProfile)
    }

    override fun enableLiveHeartRateMeasurements(
        timeout: Int,
        devices: List<DeviceInfo>,
    ): Map<DeviceInfo, Result<Unit>> {
        // Each device gets its own Result from the heart rate logging service found by its serial
        // number. Devices that are equal collapse to one key, and the value computed last wins.
        return devices.associateWith { device ->
            deviceManager.getDeviceService(device.serialNumber)
                .heartRateLoggingService
                .startHeartRateLiveValueProducing(timeout)
        }
    }

    override fun disableLiveHeartRateMeasurements(devices: List<DeviceInfo>): Map<DeviceInfo, Result<Unit>> {
        return devices.associateWith { device ->
            deviceManager.getDeviceService(device.serialNumber)
                .heartRateLoggingService
                .stopHeartRateLiveValueProducing()
        }
    }

    override suspend fun <T : HealthValue<T>> saveHealthLog(
        source: Source,
        interval: Interval,
        metricType: MetricType,
        deviceLogs: Map<DeviceInfo, HealthLog<T>>,
    ) {
        // Each device record is saved together with its log, and all of them are saved before any
        // cache state is added.
        deviceLogs.forEach { (device, log) ->
            dataStorage.saveDevice(device)
            dataStorage.saveHealthLog(log)
        }

        // An empty map still adds exactly one cache state. A map with three devices adds three,
        // one per serial number.
        if (deviceLogs.isEmpty()) {
            // No device logs: the cache state is recorded for an unknown device
            val healthLogCacheState = HealthLogCacheState.create("UNKNOWN", source, metricType, interval)
            healthLogCacheStateManager.addHealthLogCacheState(healthLogCacheState)
        } else {
            deviceLogs.forEach { (device, _) ->
                val healthLogCacheState = HealthLogCacheState.create(device.serialNumber, source, metricType, interval)
                healthLogCacheStateManager.addHealthLogCacheState(healthLogCacheState)
            }
        }
    }

    override suspend fun deleteHealthLogs() {
        dataStorage.clearHealthLogs()
    }

    override fun saveLiveHeartRate(deviceHeartRateMap: Map<DeviceInfo, HeartRate>) {
        dataStorage.saveLiveHeartRate(deviceHeartRateMap)
    }

    override suspend fun sendHealthProfileToDevices(healthProfile: HealthProfile?) {
        // With a null profile, the ?. call gives null and orZero supplies the value. The devices
        // are still written to.
        val deviceBmr = healthProfile?.bmr().orZero()

        val hrThresholdModerate = healthProfile?.hrThresholdsModerate().orZero()

        val hrThresholdVigorous = healthProfile?.hrThresholdsVigorous().orZero()

        // Devices are written one after another. Only DeviceCommunicationException is caught and
        // logged, so the loop moves on to the next device. Any other exception leaves the method.
        deviceServices.forEach { (device, deviceService) ->
            try {
                deviceService.writeBMR(deviceBmr)

                Log.d("DataWriterImpl", "BMR update success. Device: ${device.serialNumber}")
            } catch (e: DeviceCommunicationException) {
                Log.e("DataWriterImpl", "BMR update failure. Device: ${device.serialNumber}. Reason: ${e.reason.name}")
            }

            // This is a separate try block, so a failed BMR write does not skip the threshold
            // write for the same device.
            try {
                deviceService.writeHRThreshold(hrThresholdModerate, hrThresholdVigorous)

                Log.d("DataWriterImpl", "HR thresholds update success. Device: ${device.serialNumber}")
            } catch (e: DeviceCommunicationException) {
                Log.e(
                    "DataWriterImpl",
                    "HR thresholds update failure. Device: ${device.serialNumber}. Reason: ${e.reason.name}",
                )
            }
        }
    }

    override suspend fun clearAllData() {
        dataStorage.clearAllData()
    }

    override suspend fun clearLegacyHealthRecords(): ClearLegacyHealthRecordsResult {
        return dataStorage.clearLegacyHealthRecords()
    }

    override suspend fun isLegacyHealthRecordsCleared(): Boolean = dataStorage.isLegacyHealthRecordsCleared()

    override suspend fun setLegacyHealthRecordsCleared() {
        dataStorage.setLegacyHealthRecordsCleared()
    }

    override suspend fun rebootDevices(): HealthError? {
        // If any device is disconnected, no reboot is sent to any device and NotConnected is
        // returned at once.
        if (deviceManager.getDisconnectedDevices().isNotEmpty()) {
            return HealthError.CommunicationFailure(HealthError.CommunicationFailureReason.NotConnected)
        }

        // supervisorScope keeps one failed reboot from cancelling its siblings or the caller's
        // scope. The failure reaches the catch block through awaitAll.
        return supervisorScope {
            try {
                // All reboots start concurrently. awaitAll either waits for every one to finish or
                // throws the first failure, so null is returned only when all of them complete.
                deviceServices.map {
                    async { it.value.reboot() }
                }.awaitAll()
                null
            } catch (e: DeviceCommunicationException) {
                // Only the first failure's reason is returned. Exception types other than
                // DeviceCommunicationException propagate to the caller.
                e.reason.toHealthError()
            }
        }
    }
}
