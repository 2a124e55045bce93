/*
 * Keeps the latest live heart-rate result for each device in devicesToCollect, publishes the whole
 * map to sharedResult, and saves valid readings to the coordinator every four seconds. Connection
 * and charging states are held in their own maps, and they override a device's entry with a
 * failure whenever the device is disconnected or charging. startCollecting runs three child
 * coroutines under collectorJob: one for live values, one for the save timer, and one for charging
 * state. dataMutex serialises every read and write of the three maps between these coroutines and
 * setDeviceStates.
 */
package com.galvemex.health.component.service.live

import android.util.Log
import com.galvemex.health.common.Result
import com.galvemex.health.component.service.sync.HealthError
import com.galvemex.health.data.DataCoordinator
import com.galvemex.health.device.model.BatteryChargingState
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.DeviceInternal
import com.galvemex.health.model.LiveValueInternal
import com.galvemex.health.model.filterFailure
import com.galvemex.health.model.log.HeartRate
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

private const val TAG = "LiveHeartRateCollector"
/**
 * This is both the delay before the first save and the gap between later saves.
 */
private const val COLLECT_DURATION_MS = 4000L

internal class LiveHeartRateCollector(
    dispatcher: CoroutineDispatcher,
    initialDeviceStates: List<DeviceInternal>,
    private val sharedResult: SharedLiveResult<HeartRate>,
    private val coordinator: DataCoordinator,
    private val devicesToCollect: List<DeviceInfo>,
) {
    private var collectorJob: Job? = null
    /**
     * setDeviceStates launches its coroutines directly in this scope, not under collectorJob, so
     * stopCollecting does not cancel them.
     */
    private val coroutineScope = CoroutineScope(dispatcher + Job())
    /**
     * sharedResult is given this map only when it holds an entry for every device. For example,
     * with two devices nothing is published until both have a value or a failure.
     */
    private val collectedData = mutableMapOf<DeviceInfo, Result<LiveValueInternal<HeartRate>>>()
    private val dataMutex = Mutex()
    /**
     * A device missing from the last state list maps to null here, and null is not treated as
     * disconnected.
     */
    private val connectionStates = mutableMapOf<DeviceInfo, Boolean>()
    private val chargingStates = mutableMapOf<DeviceInfo, BatteryChargingState>()

    fun setDeviceStates(devices: List<DeviceInternal>) {
        coroutineScope.launch {
            dataMutex.withLock {
                handleDeviceConnectionStates(devices)
                updateCollectedResultDueToDeviceStateChange()
            }
        }
    }

    /**
     * This runs before any coroutine can touch the maps, so it takes no lock. It publishes at once
     * only if every device already has a failure entry, for example when all of them are
     * disconnected.
     */
    init {
        handleDeviceConnectionStates(initialDeviceStates)
        // This overwrites any charging state set just above, so every device starts as UNDEFINED.
        chargingStates.putAll(devicesToCollect.associateWith { BatteryChargingState.UNDEFINED })
        updateCollectedResultDueToDeviceStateChange()
    }

    fun startCollecting() {
        collectorJob = coroutineScope.launch {
            launch {
                coordinator.getLiveHeartRateFlow(devicesToCollect).collect { (deviceInfo, result) ->
                    Log.d(TAG, "[HeartRate] on new value received by collector: $deviceInfo to ${result.successOrNull?.result?.value}")

                    dataMutex.withLock {
                        val isCharging = chargingStates[deviceInfo] == BatteryChargingState.CHARGING
                        // A reading from a charging device is dropped, so its DeviceInCharger
                        // failure stays in place.
                        if (isCharging.not()) {
                            collectedData[deviceInfo] = result
                            if (devicesToCollect.size == collectedData.size) {
                                sharedResult.publish(collectedData)
                            }
                        }
                    }
                }
            }

            launch {
                startHeartRateSavingTimer()
            }

            launch {
                // This is a one-off snapshot taken before listening for changes. A failed lookup
                // counts as UNDEFINED, not charging.
                coordinator.getBatteryChargingState(devicesToCollect).mapValues {
                    it.value.successOrNull?.result ?: BatteryChargingState.UNDEFINED
                }.also {
                    dataMutex.withLock {
                        updateChargingStates(it)
                    }
                }
                dataMutex.withLock {
                    updateCollectedResultDueToDeviceStateChange()
                }
                coordinator.getBatteryChargingStateFlow(devicesToCollect)
                    .collect { (deviceInfo, state) ->
                        dataMutex.withLock {
                            chargingStates[deviceInfo] = state
                            updateCollectedResultDueToDeviceStateChange()
                        }
                    }
            }
        }
    }

    private fun updateChargingStates(states: Map<DeviceInfo, BatteryChargingState>) {
        // The map is replaced rather than merged, so a device absent from the snapshot has no
        // charging state until the flow reports one.
        chargingStates.clear()
        chargingStates.putAll(states)
    }

    fun stopCollecting() {
        collectorJob?.cancel()
    }

    /**
     * If the list repeats a device, associate keeps the last entry. Every disconnected device has
     * its charging state reset to UNDEFINED.
     */
    private fun handleDeviceConnectionStates(devices: List<DeviceInternal>) {
        devices.filter {
            devicesToCollect.contains(it.deviceInfo)
        }.associate {
            it.deviceInfo to it.isConnected
        }.apply {
            forEach { (device, isConnected) ->
                if (isConnected.not()) {
                    chargingStates[device] = BatteryChargingState.UNDEFINED
                }
            }
            connectionStates.clear()
            connectionStates.putAll(this)
        }
    }

    /**
     * A device that is connected and not charging keeps its existing entry. A failure entry
     * therefore stays until the live flow delivers a new value for that device.
     */
    private fun updateCollectedResultDueToDeviceStateChange() {
        Log.d(TAG, "Device state changed:")
        devicesToCollect.forEach { deviceInfo ->
            val isConnected = connectionStates[deviceInfo]
            val chargingState = chargingStates[deviceInfo]
            Log.d(TAG, "Device(isConnected = $isConnected, chargingState = $chargingState)")

            if (isConnected == false) {
                collectedData[deviceInfo] = Result.Failure(HealthError.CommunicationFailure(HealthError.CommunicationFailureReason.NotConnected))
            } else {
                if (chargingState == BatteryChargingState.CHARGING) {
                    collectedData[deviceInfo] = Result.Failure(HealthError.LiveValueFailure(HealthError.LiveValueFailureReason.DeviceInCharger))
                }
            }
        }
        if (devicesToCollect.size == collectedData.size) {
            sharedResult.publish(collectedData)
        }
    }

    // Saves the collected live heart rates at a fixed interval until cancelled.
    private suspend fun startHeartRateSavingTimer() {
        // The first save comes four seconds after startCollecting.
        delay(COLLECT_DURATION_MS)
        Log.d(TAG, "Live Heart Rate saving.....")
        dataMutex.withLock {
            saveLiveHeartRates()
        }
        // Each delay is a cancellation point, so cancelling collectorJob ends this loop.
        while (true) {
            delay(COLLECT_DURATION_MS)
            Log.d(TAG, "Live Heart Rate saving.....")
            dataMutex.withLock {
                saveLiveHeartRates()
            }
        }
    }

    private fun saveLiveHeartRates() {
        collectedData.filterFailure().mapNotNull { (deviceInfo, result) ->
            val heartRate = result.result.value
            // Readings whose value counts as zero are left out of the save.
            heartRate.takeUnless(HeartRate::isZeroValue)?.run { deviceInfo to this }
        }.toMap().let { heartRate ->
            if (heartRate.isNotEmpty()) {
                coordinator.saveLiveHeartRate(heartRate)
            }
        }
    }
}
