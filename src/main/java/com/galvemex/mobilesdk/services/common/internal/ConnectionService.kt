/*
 * Keeps one connection per paired device open through the mobile core and folds the per-device
 * connection events into one observable service state. start runs on the handler, requests a
 * connection for each device that has an mcDevice, stores the returned client handle and registers
 * updateServiceState as an observer of deviceStates. stop releases those handles and drops the
 * error callback. ConnectionObserverProxy receives core callbacks, holds the service only weakly,
 * and routes them to setDeviceState. setDeviceState maps failure reasons to SDK errors, updates
 * that device's entry and notifies observers, which makes updateServiceState recompute the
 * aggregate state.
 */
package com.galvemex.mobilesdk.services.common.internal

import android.os.Handler

import com.galvemex.mobilecore.ConnectionFailureReason
import com.galvemex.mobilecore.ConnectionManager
import com.galvemex.mobilecore.Device
import com.galvemex.mobilecore.DisconnectReason
import com.galvemex.mobilecore.OpenOptions
import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.ObserverToken
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.SMException
import com.galvemex.mobilesdk.common.internal.TAG
import com.galvemex.mobilesdk.common.internal.asyncCond
import com.galvemex.mobilesdk.common.internal.getLogString
import com.galvemex.mobilesdk.requiredinterface.Logger
import com.galvemex.mobilesdk.requiredinterface.MessageSeverity
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice

import java.lang.ref.WeakReference

/**
 * Handles the connection and disconnection to and from devices.
 */
internal class ConnectionService(
    private val devices: Set<PairedDevice>,
    val logger: Logger,
    val handler: Handler,
    connectionUsage: ConnectionUsage = ConnectionUsage.Standard,
    private val deviceStorage: PairedDeviceStorage
) {
    /**
     * Set by start and cleared by stop; while null, connection failures and handle mismatches are
     * only logged.
     */
    private var errorCallback: ((error: SMError) -> Unit)? = null

    /**
     * Only ConnectionUsage.Background selects the background mode; every other usage connects in
     * standard mode.
     */
    private val connectionMode: OpenOptions.ConnectionMode =
        if (connectionUsage == ConnectionUsage.Background) OpenOptions.ConnectionMode.Background else OpenOptions.ConnectionMode.Standard
    /**
     * Together with atomicAccessTimeout, this is passed into the ConnectionObject of the open
     * options built in requestConnection. RemoteControl usage gets the larger value; all other
     * usages get the default.
     */
    private val serverLockTimeout: Short =
        if (connectionUsage == ConnectionUsage.RemoteControl) 80 else 10
    private val atomicAccessTimeout: Short =
        if (connectionUsage == ConnectionUsage.RemoteControl) 40 else 10
    /**
     * Client handle returned by requestConnection for each device. It must be kept so the same
     * handle can be passed to releaseConnection later.
     */
    val clientHandles = mutableMapOf<PairedDevice, Int>()

    private val deviceStates: Observable<Map<PairedDevice, DeviceConnectionState>>
    private var deviceStatesObserverToken: ObserverToken? = null

    val state: Observable<ServiceConnectionState>

    /**
     * Every device starts as Disconnected with no reason. The aggregate state starts as
     * Disconnected over the same initial map, so both observables agree before start is called.
     */
    init {
        logger.logMessage(MessageSeverity.DEBUG, TAG, "Initialize ConnectionService.")

        val initialDeviceStates = mutableMapOf<PairedDevice, DeviceConnectionState>()
        devices.forEach { device -> initialDeviceStates[device] = DeviceConnectionState.Disconnected() }

        deviceStates = Observable(initialDeviceStates, handler, logger)

        state = Observable(ServiceConnectionState.Disconnected(initialDeviceStates), handler, logger)
    }

    /**
     * Start the connection service. This will try to establish a connection to all given devices
     * and keep that connection alive until [ConnectionService.stop] is called.
     */
    fun start(resultCallback: ((AsyncResult<Unit, SMError>) -> Unit)?, error: ((error: SMError) -> Unit)?) {
        logger.logMessage(MessageSeverity.DEBUG, TAG, "Start ConnectionService.")
        handler.asyncCond {
            // A new connection round is only opened from Disconnected or Disconnecting. In any
            // other state the call still reports success, but no new connection is requested.
            if (state.value.isDisconnected || state.value.isDisconnecting) {
                logger.logMessage(MessageSeverity.DEBUG, TAG, "Starting ConnectionService.")

                errorCallback = error
                requestConnection()

                // Unregister any previously registered listener to avoid multiple registrations
                deviceStatesObserverToken?.unregister()
                // The observer captures only a weak reference, so this registration does not keep
                // the service alive.
                val weakService = WeakReference(this)
                deviceStatesObserverToken = deviceStates.register({ weakService.get()?.updateServiceState() })

                resultCallback?.invoke(AsyncResult.Success(Unit))
            } else {
                logger.logMessage(MessageSeverity.DEBUG, TAG, "ConnectionService already started.")
                resultCallback?.invoke(AsyncResult.Success(Unit))
            }
        }
    }

    /**
     * Stop the connection service. This will disconnect all connected devices and stop the automatic reconnect attempts.
     */
    fun stop() {
        logger.logMessage(MessageSeverity.DEBUG, TAG, "Stop ConnectionService.")
        handler.asyncCond {
            logger.logMessage(MessageSeverity.DEBUG, TAG, "Stopping ConnectionService.")

            // Handles are released while errorCallback is still set, so a handle mismatch found
            // there still reaches the caller before the callback is cleared.
            releaseConnections()
            errorCallback = null
        }
    }


    /* ---------------------------------- Private functions -------------------------------------- */

    private fun requestConnection() {
        logger.logMessage(MessageSeverity.DEBUG, TAG, "Request device connections.")

        val openOptions = OpenOptions(
            connectionMode,
            28,
            11,
            false,
            OpenOptions.ConnectionObject(
                0,
                serverLockTimeout,
                atomicAccessTimeout,
                OpenOptions.ConfidentialityLevel.HealthData,
                OpenOptions.IntegrityLevel.PersistentDenialOfService
            ),
            false,
            false,
            true
        )

        // Devices without an mcDevice are skipped and get no client handle.
        for (device in devices) {
            device.mcDevice?.let { mcDevice ->
                logger.logMessage(MessageSeverity.DEBUG, TAG, "Connecting to device: ${device.bluetoothName} (${device.serialNumber}).")

                // If the map already holds a handle for this device, it is released first, so
                // repeated starts do not leave earlier connections open.
                clientHandles[device]?.let { oldHandle ->
                    mcDevice.releaseConnection(oldHandle, 0L)
                }
                val clientHandle = mcDevice.requestConnection(openOptions, ConnectionObserverProxy(WeakReference(this)))

                // A handle from an earlier start is released above before it is replaced here.
                clientHandles[device] = clientHandle
            }
        }
    }

    private fun releaseConnections() {
        logger.logMessage(MessageSeverity.DEBUG, TAG, "Release device connections.")

        for (device in devices) {
            logger.logMessage(MessageSeverity.DEBUG, TAG, "Release connection to device: ${device.bluetoothName} (${device.serialNumber}).")

            // Each device's key is removed even when it has no handle or no mcDevice, so
            // afterwards the map can only hold keys that are not in devices.
            clientHandles[device]?.let { clientHandle ->
                device.mcDevice?.releaseConnection(clientHandle, 0L)
            }
            clientHandles.remove(device)
        }

        // Keys that are left over mean clientHandles contained a device outside devices; that
        // handle was not released here, and the case is reported as an internal error.
        if (clientHandles.isNotEmpty()) {
            val errorMessage = "Client handle list is not empty. Miss match between devices and connection handles."
            logger.error(TAG, errorMessage)
            errorCallback?.invoke(SMError.InternalError(errorMessage))
        }
    }

    /**
     * Runs as the deviceStates observer. The branch order sets the priority: all Disconnected (or
     * no devices) wins first, then all Connected. After that, any Connected gives
     * PartiallyConnected, then any Connecting gives Connecting, then any Disconnecting gives
     * Disconnecting. For example, {Connected, Connecting} yields PartiallyConnected, and
     * {Disconnected, Connecting} yields Connecting. Connected, Connecting and Disconnecting are
     * objects, so contains matches them by identity.
     */
    private fun updateServiceState() {
        val deviceStateList = this.deviceStates.value.values
        var newState: ServiceConnectionState? = null

        if (deviceStateList.isEmpty() || deviceStateList.all { deviceState -> deviceState is DeviceConnectionState.Disconnected }) {
            newState = ServiceConnectionState.Disconnected(this.deviceStates.value)
        } else if (deviceStateList.all { deviceState -> deviceState is DeviceConnectionState.Connected }) {
            newState = ServiceConnectionState.Connected(this.deviceStates.value)
        } else if (deviceStateList.contains(DeviceConnectionState.Connected)) {
            newState = ServiceConnectionState.PartiallyConnected(this.deviceStates.value)
        } else if (deviceStateList.contains(DeviceConnectionState.Connecting)) {
            newState = ServiceConnectionState.Connecting(this.deviceStates.value)
        } else if (deviceStateList.contains(DeviceConnectionState.Disconnecting)) {
            newState = ServiceConnectionState.Disconnecting(this.deviceStates.value)
        }

        newState?.let {
            state.value = it
        } ?: run {
            throw SMException(SMError.InternalError("Condition not expected in updateServiceState"))
        }
    }

    /**
     * Matches the core device by equality against each paired device's mcDevice. Returns null for
     * devices this service was not created with.
     */
    private fun getDevice(mcDevice: com.galvemex.mobilecore.Device): PairedDevice? {
        return devices.firstOrNull { device -> device.mcDevice == mcDevice }
    }

    private fun updatePersistedDeviceInfo(mcDevice: Device) {
        handler.asyncCond {
            deviceStorage.addOrUpdatePairedDevice(mcDevice)
        }
    }

    /**
     * Events for unknown devices return before anything is queued. The rest runs on the handler: a
     * failure is first mapped to the SDK reason and sent to errorCallback, and only then is the
     * device state updated.
     */
    private fun setDeviceState(mcDevice: Device, newState: DeviceConnectionState, failureReason: ConnectionFailureReason? = null) {
        val device = getDevice(mcDevice) ?: return
        handler.asyncCond {
            failureReason?.let {
                val error = when (failureReason) {
                    ConnectionFailureReason.Failed -> com.galvemex.mobilesdk.common.ConnectionFailureReason.GeneralFailure()
                    ConnectionFailureReason.Cancelled -> com.galvemex.mobilesdk.common.ConnectionFailureReason.Cancelled()
                    ConnectionFailureReason.InvalidState -> com.galvemex.mobilesdk.common.ConnectionFailureReason.InvalidState()
                    ConnectionFailureReason.IncompatibleProtocol -> com.galvemex.mobilesdk.common.ConnectionFailureReason.IncompatibleProtocol()
                    ConnectionFailureReason.PairingLost -> com.galvemex.mobilesdk.common.ConnectionFailureReason.PairingLostOnMobile()
                    ConnectionFailureReason.RemotePairingLost -> com.galvemex.mobilesdk.common.ConnectionFailureReason.PairingLostOnRemoteDevice()
                    ConnectionFailureReason.ExclusiveConnection -> com.galvemex.mobilesdk.common.ConnectionFailureReason.ExclusiveConnectionAlreadyOpen()
                    ConnectionFailureReason.BluetoothAdapterTurnedOff -> com.galvemex.mobilesdk.common.ConnectionFailureReason.BluetoothAdapterTurnedOff()
                    ConnectionFailureReason.InsufficientAppPermissions -> com.galvemex.mobilesdk.common.ConnectionFailureReason.InsufficientAppPermissions()
                    ConnectionFailureReason.DeviceHearingSystemTypeCiBimodalHi -> com.galvemex.mobilesdk.common.ConnectionFailureReason.DeviceHearingSystemTypeCiBimodalHi()
                    ConnectionFailureReason.DeviceCrosIdentificationRxOrTx -> com.galvemex.mobilesdk.common.ConnectionFailureReason.DeviceCrosIdentificationRxOrTx()
                }
                logger.logMessage(MessageSeverity.DEBUG, TAG, "Device connection failed for device ${device.getLogString()}. Reason:  $failureReason.")
                errorCallback?.invoke(SMError.ConnectionFailure(device, error))
            }
            // Disconnected is a plain class without equals, so a new Disconnected instance always
            // differs from the stored one. Every disconnect event therefore notifies observers,
            // while repeated Connecting, Connected or Disconnecting events are dropped.
            if (newState != deviceStates.value[device]) {
                logger.logMessage(MessageSeverity.DEBUG, TAG, "Device state for device ${device.getLogString()} changed to ${newState.TAG}.")
                (deviceStates.value as MutableMap<PairedDevice, DeviceConnectionState>)[device] = newState
                deviceStates.notifyObservers()
            }
        }
    }


    /* ---------------------------------- Internal proxy classes --------------------------------- */

    class ConnectionObserverProxy(private val weakService: WeakReference<ConnectionService>) : ConnectionManager.ConnectionObserver {
        /**
         * Persisting the device is handed to the handler before the state change, and both steps
         * are skipped once the service has been collected.
         */
        override fun onConnected(device: Device) {
            val service = weakService.get() ?: return

            // Persist info about connected paired device
            service.updatePersistedDeviceInfo(device)
            service.setDeviceState(device, DeviceConnectionState.Connected)
        }

        override fun onConnecting(device: Device) {
            val service = weakService.get() ?: return
            service.setDeviceState(device, DeviceConnectionState.Connecting)
        }

        override fun onConnectionFailed(device: Device, reason: ConnectionFailureReason) {
            val service = weakService.get() ?: return
            service.logger.logMessage(MessageSeverity.INFO, TAG, "Connection failed to device with Bluetooth name ${device.getLogString()} for the reason: $reason)")
            // Carries the FAILURE reason and passes the core reason on, so setDeviceState also
            // reports a ConnectionFailure error.
            service.setDeviceState(device, DeviceConnectionState.Disconnected(DeviceConnectionState.DisconnectReason.FAILURE), reason)
        }

        override fun onDisconnected(device: Device, reason: DisconnectReason) {
            // Every core disconnect reason maps one-to-one onto the SDK DisconnectReason before
            // checking whether the service still exists.
            val deviceState = when (reason) {
                DisconnectReason.RemoteTerminated -> DeviceConnectionState.Disconnected(DeviceConnectionState.DisconnectReason.REMOTE_TERMINATED)
                DisconnectReason.LocalTerminated -> DeviceConnectionState.Disconnected(DeviceConnectionState.DisconnectReason.LOCAL_TERMINATED)
                DisconnectReason.Overruled -> DeviceConnectionState.Disconnected(DeviceConnectionState.DisconnectReason.OVERRULED)
            }

            val service = weakService.get() ?: return
            service.setDeviceState(device, deviceState)
        }

        override fun onDisconnecting(device: Device) {
            val service = weakService.get() ?: return
            service.setDeviceState(device, DeviceConnectionState.Disconnecting)
        }

        override fun onOpenOptionsChanged(device: Device, openOptions: OpenOptions) {
            val service = weakService.get() ?: return
            service.logger?.logMessage(MessageSeverity.DEBUG, TAG, "Connection open options changed for device: ${device.bluetoothName} options: $openOptions")
        }
    }
}
