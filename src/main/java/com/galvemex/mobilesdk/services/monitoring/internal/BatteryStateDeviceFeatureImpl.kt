/*
 * Polls battery levels for a fixed set of paired devices on a timer while any device that supports
 * battery state is running. Four callbacks registered at construction react to service state,
 * device states, reported features and attached power sources, and each can start, restart or stop
 * the timer. Each timer tick moves onto the service handler, skips the tick if the delegate is
 * already reading, then registers a result callback and calls readBatteryState. Results feed two
 * observables: states keeps only non-null readings, while legacyBatteryStates keeps one entry per
 * configured device, with null for unknown. dispose unregisters the callbacks and cancels the
 * timer.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import android.os.Handler
import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.ObserverToken
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.internal.TAG
import com.galvemex.mobilesdk.common.internal.asyncCond
import com.galvemex.mobilesdk.requiredinterface.Logger
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DeviceFeatureState
import com.galvemex.mobilesdk.services.common.DeviceState
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.common.ServiceState
import com.galvemex.mobilesdk.services.monitoring.BatteryStateDeviceFeature
import com.galvemex.monitoring.MOAttachedPowerSourceType
import com.galvemex.monitoring.MOFeature
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

internal class BatteryStateDeviceFeatureImpl(
    private val devices: Set<PairedDevice>,
    private val monitoringDelegate: WeakReference<MonitoringDelegate>,
    private val monitoring: Monitoring,
    private val service: MonitoringServiceImpl
) : BatteryStateDeviceFeature {

    companion object {
        /**
         * Delay between polls: the first read fires at once, then one follows every 60 seconds.
         */
        const val BATTERY_POLLING_INTERVAL_MS = 60000L
    }

    private val handler: Handler = service.handler
    private val logger: Logger = service.logger

    private var timer: Timer? = null

    /**
     * Holds only devices that had a non-null reading in the latest successful read. It is empty
     * before any read and after a reset, and shouldTriggerBatteryReading treats an empty map as a
     * reason to start polling.
     */
    override val states = Observable<Map<PairedDevice, Int?>>(mapOf(), handler, logger)

    override val featureStates = Observable<Map<PairedDevice, DeviceFeatureState>>(getFeatureStates(devices), handler, logger)

    /**
     * Keeps one key per configured device, with every value null at first. Values are replaced
     * only for keys already present, so readings for devices outside this set never appear here.
     */
    val legacyBatteryStates = Observable<Map<PairedDevice, Int?>>(defaultLegacyBatteryStates(devices), handler, logger)

    private var serviceStatesObserverToken: ObserverToken? = null
    private var deviceStatesObserverToken: ObserverToken? = null
    private var featureStatesObserverToken: ObserverToken? = null
    private var attachedPowerSourcesObserverToken: ObserverToken? = null

    /**
     * The tokens are kept so that dispose can unregister each callback from the service
     * observables.
     */
    init {
        serviceStatesObserverToken = service.serviceState.register(::handleServiceStatesEvents)
        deviceStatesObserverToken = service.deviceStates.register(::handleDeviceStatesEvents)
        featureStatesObserverToken = service.devicesFeaturesState.register(::updateFeatureStates)
        attachedPowerSourcesObserverToken = service.devicesAttachedPowerSource.register(::updateAttachedPowerSources)
    }

    private fun handleServiceStatesEvents(serviceState: ServiceState) {
        if (serviceState == ServiceState.STOPPED) {
            stopBatteryMonitoring()
        }
    }

    private fun handleDeviceStatesEvents(deviceStates: Map<PairedDevice, DeviceState>) {
        // Device changes are ignored once the service is stopped, because the STOPPED handler has
        // already cancelled polling and cleared the readings.
        if (service.serviceState.value == ServiceState.STOPPED) return

        startOrStopBatteryMonitoring(deviceStates)
    }

    /**
     * Returns true only when some device is running and either states is empty or a running device
     * has no entry in it. Example: A and B are running and states holds only A, so B is new and
     * the result is true. A running device whose last reading was null also counts as new, because
     * states drops nulls.
     */
    private fun shouldTriggerBatteryReading(deviceStates: Map<PairedDevice, DeviceState>): Boolean {
        val oneDeviceRunning = deviceStates.firstNotNullOfOrNull { (_, deviceState) ->
            if (deviceState == DeviceState.RUNNING) deviceState else null
        } != null

        if (oneDeviceRunning) {
            if (states.value.isEmpty()) {
                return true
            } else {
                val runningDevices = deviceStates
                    .filter { it.value == DeviceState.RUNNING }
                val newRunningDevices = runningDevices
                    .firstNotNullOfOrNull { (device, _) ->
                        if (!states.value.containsKey(device)) {
                            device
                        } else {
                            null
                        }
                    } != null
                if (newRunningDevices) {
                    return true
                }
            }
        }
        return false
    }

    private fun updateFeatureStates(deviceFeatures: Map<PairedDevice, List<MOFeature>>) {
        // Keeps only configured devices that have an entry in the reported feature map, so a
        // device without an entry drops out of featureStates instead of being marked
        // NOT_SUPPORTED.
        val previouslySupportedDevices = devices.filter { deviceFeatures.keys.contains(it) }

        val feature = previouslySupportedDevices
            .associateWith { getBatteryDeviceFeatureState(it) }
        // Publishes only when the computed map differs from the current one.
        if (feature != featureStates.value) {
            featureStates.value = feature
        }
    }

    /**
     * The argument is unused because supportsBatteryState reads the power source map from the
     * service directly, so feature states and polling are both recomputed from current service
     * values.
     */
    private fun updateAttachedPowerSources(@Suppress("UNUSED_PARAMETER") devicesAttachedPowerSource: Map<PairedDevice, MOAttachedPowerSourceType?>) {
        updateFeatureStates(service.devicesFeaturesState.value)
        startOrStopBatteryMonitoring(service.deviceStates.value)
    }

    private fun startOrStopBatteryMonitoring(deviceStates: Map<PairedDevice, DeviceState>) {
        logger.info(TAG, "startOrStopBatteryMonitoring")

        // The decision is made on the first configured device that supports battery state, and the
        // method then returns. stopBatteryMonitoring runs only when no device supports it. The
        // reading check looks at every device state, not only that device's.
        for (device in devices) {
            if (supportsBatteryState(device)) {
                if (shouldTriggerBatteryReading(deviceStates)) {
                    // Cancels any earlier timer before scheduling, so at most one polling timer is
                    // held.
                    disposeTimer()

                    timer = Timer().apply {
                        schedule(object : TimerTask() {
                            override fun run() {
                                // Runs on the Timer thread; readBattery hands the work to the
                                // handler.
                                readBattery()
                            }
                        }, 0, BATTERY_POLLING_INTERVAL_MS)
                    }
                }
                // Returning here leaves an existing timer running when no new reading is needed.
                return
            }
        }

        stopBatteryMonitoring()
    }

    private fun stopBatteryMonitoring() {
        logger.info(TAG, "stopBatteryMonitoring")

        disposeTimer()
        // Clearing states means the next running device triggers a new reading.
        resetBatteryStatesToDefault()
    }

    private fun readBattery() {
        handler.asyncCond {
            // Avoids stacking a second request and callback while a read is still in progress. A
            // missing delegate counts as not reading.
            val readingBattery = monitoringDelegate.get()?.isReadingBatteryState() ?: false
            if (readingBattery) return@asyncCond

            logger.info(TAG, "readBattery request")

            // The callback is registered before the read is issued. If the delegate has been
            // collected, the read still runs but no callback is attached.
            monitoringDelegate.get()?.addReadBatteryResultCallback(::handleBatteryReadResults)
            monitoring.readBatteryState()
        }
    }

    private fun handleBatteryReadResults(result: AsyncResult<Map<PairedDevice, Int?>, SMError>) {
        handler.asyncCond {
            logger.info(TAG, "handleBatteryReadResults")
            when (result) {
                is AsyncResult.Failure -> {
                    // A failed read clears all readings, so the next device state event starts
                    // polling again.
                    resetBatteryStatesToDefault()
                    logger.error(TAG, "Error reading battery state, reason: ${result.error.description}")
                }
                is AsyncResult.Success -> {
                    for ((device, state) in result.result) {
                        // The legacy map keeps null readings for devices it already holds.
                        updateLegacyBatteryStates(device, state)
                    }

                    // Replaces states as a whole, so devices missing from this result lose their
                    // previous reading.
                    states.value = result.result.mapNotNull { (device, state) ->
                        if (state == null) {
                            null
                        } else {
                            device to state
                        }
                    }.toMap()
                }
            }
        }
    }

    private fun updateLegacyBatteryStates(device: PairedDevice, state: Int?) {
        if (legacyBatteryStates.value.contains(device)) {
            val localCopy = legacyBatteryStates.value.toMutableMap()
            // Builds a new map and assigns it, so the observable receives a fresh value instead of
            // a mutated one.
            localCopy.replace(device, state)
            legacyBatteryStates.value = localCopy
        }
    }

    private fun resetBatteryStatesToDefault() {
        states.value = mapOf()
        legacyBatteryStates.value = defaultLegacyBatteryStates(devices)
    }

    private fun getFeatureStates(devices: Set<PairedDevice>): Map<PairedDevice, DeviceFeatureState> {
        // Used at construction to mark every configured device from the service's current feature
        // and power source values.
        return devices.associateWith { getBatteryDeviceFeatureState(it) }.toMap()
    }

    // Supported when the device reports battery state and, if it also reports a power source, that source is rechargeable.
    private fun supportsBatteryState(device: PairedDevice): Boolean {
        // A device with no entry in the feature map is unsupported. A device that reports a power
        // source but has no entry in the power source map is also unsupported.
        return service.devicesFeaturesState.value[device]?.contains(MOFeature.BATTERY_STATE) == true &&
                (service.devicesFeaturesState.value[device]?.contains(MOFeature.ATTACHED_POWER_SOURCE) != true ||
                        (service.devicesAttachedPowerSource.value.containsKey(device) && service.devicesAttachedPowerSource.value[device] == MOAttachedPowerSourceType.RECHARGEABLE))
    }

    private fun getBatteryDeviceFeatureState(device: PairedDevice): DeviceFeatureState {
        return if (supportsBatteryState(device)) DeviceFeatureState.SUPPORTED else DeviceFeatureState.NOT_SUPPORTED
    }

    private fun defaultLegacyBatteryStates(devices: Set<PairedDevice>): Map<PairedDevice, Int?> = devices.associateWith { null }

    /**
     * Unregisters all four service callbacks and cancels polling, but leaves the values in the
     * observables as they are.
     */
    internal fun dispose() {
        serviceStatesObserverToken?.unregister()
        serviceStatesObserverToken = null
        deviceStatesObserverToken?.unregister()
        deviceStatesObserverToken = null
        featureStatesObserverToken?.unregister()
        featureStatesObserverToken = null
        attachedPowerSourcesObserverToken?.unregister()
        attachedPowerSourcesObserverToken = null
        disposeTimer()
    }

    private fun disposeTimer() {
        // Cancelling stops future ticks, but a tick that is already running can still post a read
        // to the handler.
        timer?.cancel()
        timer = null
    }
}
