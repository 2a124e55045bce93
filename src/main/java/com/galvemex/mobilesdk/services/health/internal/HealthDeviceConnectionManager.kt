/*
 * Bridges the SDK's observable map of paired-device states to the health component's connection
 * manager interface. registerDeviceStates must come first: it stores the observable for
 * getConnectionState lookups and subscribes to changes. Those changes are turned into onConnected
 * and onDisconnected calls on registered observers, and only RUNNING counts as connected.
 * lastNotifiedDeviceStates remembers each device's previous state so repeated reports do not
 * repeat callbacks, and dispose clears all of this state.
 */
package com.galvemex.mobilesdk.services.health.internal

import com.galvemex.health.component.DeviceConnectionManager
import com.galvemex.health.component.DeviceConnectionObserver
import com.galvemex.health.component.DeviceConnectionState
import com.galvemex.mobilecore.Device
import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.ObserverToken
import com.galvemex.mobilesdk.services.common.DeviceState
import com.galvemex.mobilesdk.services.common.PairedDevice

class HealthDeviceConnectionManager : DeviceConnectionManager {
    private var deviceStates: Observable<Map<PairedDevice, DeviceState>>? = null
    private var observerToken: ObserverToken? = null
    private var deviceConnectionObservers = mutableSetOf<DeviceConnectionObserver>()
    private var lastNotifiedDeviceStates: MutableMap<PairedDevice, DeviceState> = mutableMapOf()

    /**
     * Matches by serial number against the latest map; with no registered states or no matching
     * device, the answer is DISCONNECTED.
     */
    override fun getConnectionState(device: Device): DeviceConnectionState =
        deviceStates?.value
            ?.firstNotNullOfOrNull { entry ->
                entry.takeIf { it.key.serialNumber == device.descriptor.serialNumber }
                    ?.value
                    ?.let(::toCompDeviceConnectionState)
            }
            ?: DeviceConnectionState.DISCONNECTED

    override fun registerObserver(observer: DeviceConnectionObserver) {
        deviceConnectionObservers += observer
    }

    override fun unregisterObserver(observer: DeviceConnectionObserver) {
        deviceConnectionObservers -= observer
    }

    fun registerDeviceStates(states: Observable<Map<PairedDevice, DeviceState>>) {
        deviceStates = states
        observerToken = states.register(::handleDeviceStatesChanges)
    }

    fun dispose() {
        deviceConnectionObservers = mutableSetOf()
        observerToken?.unregister()
        observerToken = null
        deviceStates = null
        // Clearing the remembered states means the first report after a new registration notifies
        // again.
        lastNotifiedDeviceStates = mutableMapOf()
    }

    private fun handleDeviceStatesChanges(deviceStates: Map<PairedDevice, DeviceState>) {
        // Example for one device: a first non-RUNNING report with nothing remembered gives
        // onDisconnected, another non-RUNNING report gives nothing, RUNNING gives onConnected, and
        // RUNNING again gives nothing.
        deviceStates.forEach { (pairedDevice, state: DeviceState) ->
            val previousState = lastNotifiedDeviceStates[pairedDevice]
            deviceConnectionObservers.forEach { observer ->
                when (state) {
                    DeviceState.RUNNING -> {
                        if (previousState != DeviceState.RUNNING) {
                            // A paired device without a core device gets no callbacks, yet its
                            // state is still remembered below.
                            pairedDevice.mcDevice?.let {
                                observer.onConnected(it)
                            }
                        }
                    }
                    else -> {
                        if (previousState == null || previousState == DeviceState.RUNNING) {
                            pairedDevice.mcDevice?.let {
                                observer.onDisconnected(it)
                            }
                        }
                    }
                }
            }
            // Recorded after all observers are told, and also when there are none, so observers
            // registered later see only transitions.
            lastNotifiedDeviceStates[pairedDevice] = state
        }
    }

    private fun toCompDeviceConnectionState(deviceState: DeviceState): DeviceConnectionState =
        when (deviceState) {
            DeviceState.RUNNING -> DeviceConnectionState.CONNECTED
            else -> DeviceConnectionState.DISCONNECTED
        }
}
