/*
 * Connects a core device-discovery service to the SDK discovery API, keeping an observable service
 * state and a list of the devices currently seen. Requests from callers and callbacks from the
 * core service both do their work through handler.asyncCond, or through a synchronous handler call
 * for dispose and the whitelist check. The core service reports back through a listener that holds
 * the implementation only weakly, and each callback forwards to a private handler here. start sets
 * STARTING and keeps a result callback, which is answered once by the first device event, by a
 * running-state change, or by a failure; stop sets STOPPING and answers its callback when a
 * not-running state change arrives.
 */
package com.galvemex.mobilesdk.services.discovery.internal

import com.galvemex.mobilecore.DeviceDiscoveryService
import com.galvemex.mobilecore.DiscoveredDevice as McDiscoveredDevice
import com.galvemex.mobilecore.DiscoveryFailedReason as McDiscoveryFailedReason
import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.SMException
import com.galvemex.mobilesdk.common.internal.TAG
import com.galvemex.mobilesdk.common.internal.asyncCond
import com.galvemex.mobilesdk.common.internal.logString
import com.galvemex.mobilesdk.common.internal.syncCond
import com.galvemex.mobilesdk.common.internal.toDiscoveryFailureReason
import com.galvemex.mobilesdk.requiredinterface.MessageSeverity
import com.galvemex.mobilesdk.requiredinterface.RequiredInterface
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.ServiceState
import com.galvemex.mobilesdk.services.common.internal.DisposableServiceImpl
import com.galvemex.mobilesdk.services.discovery.DiscoveredDevice
import com.galvemex.mobilesdk.services.discovery.DiscoveryEvent
import com.galvemex.mobilesdk.services.discovery.DiscoveryService
import java.lang.ref.WeakReference

/** Implementation of the [DiscoveryService] interface. */
internal class DiscoveryServiceImpl(
    private val mcDiscoveryService: DeviceDiscoveryService,
    requiredInterface: RequiredInterface
) :
    DisposableServiceImpl(requiredInterface.logger, requiredInterface.handler), DiscoveryService {

    /**
     * Starts at STOPPED; moves to STARTING, then RUNNING or STOPPED, and from a running discovery
     * through STOPPING back to STOPPED.
     */
    override val state: Observable<ServiceState>
    /**
     * Assigned only in start when discovery is not yet running; device callbacks invoke it, so
     * they rely on such a start having happened first.
     */
    private lateinit var discoveryEventHandler: (DiscoveryEvent) -> Unit

    init {
        state = Observable(ServiceState.STOPPED, requiredInterface.handler, requiredInterface.logger)
    }

    /**
     * Holds the implementation through a WeakReference, so registration with the core service does
     * not keep it alive; once it is collected, every callback is silently dropped by the safe
     * call.
     */
    private class DiscoveryListener(val discoveryService: WeakReference<DiscoveryServiceImpl>) :
        DeviceDiscoveryService.DiscoveredDeviceListener, DeviceDiscoveryService.DiscoveryStateObserver {
        override fun onDiscoveryFailed(reason: McDiscoveryFailedReason) {
            discoveryService.get()?.onDiscoveryFailed(reason)
        }

        override fun onDiscoveryStateChanged(isDiscoveryRunning: Boolean) {
            discoveryService.get()?.onDiscoveryStateChanged(isDiscoveryRunning)
        }

        override fun onDeviceDiscovered(result: McDiscoveredDevice) {
            discoveryService.get()?.onDeviceDiscovered(result)
        }

        override fun onDeviceButtonPressed(result: McDiscoveredDevice) {
            discoveryService.get()?.onDeviceButtonPressed(result)
        }

        override fun onDeviceDisappeared(result: McDiscoveredDevice) {
            discoveryService.get()?.onDeviceDisappeared(result)
        }
    }

    /**
     * Created on the first start and reused by later starts until stop clears it.
     */
    private var discoveryListener: DiscoveryListener? = null
    /**
     * Kept from start until notifyStartResult invokes it, and then cleared, so it fires at most
     * once per start.
     */
    private var startResultCallback: ((AsyncResult<Unit, SMError>) -> Unit)? = null
    /**
     * Kept from stop until onDiscoveryStateChanged sees a not-running state while in STOPPING.
     */
    private var stopResultCallback: ((AsyncResult<Unit, SMError>) -> Unit)? = null
    /**
     * Matched by serial number; onDeviceDiscovered removes any entry with the same serial before
     * adding, so each serial appears at most once.
     */
    private val discoveredDevices = mutableListOf<DiscoveredDevice>()

    override fun start(
        event: (DiscoveryEvent) -> Unit,
        result: ((AsyncResult<Unit, SMError>) -> Unit)?
    ) {
        logger.logMessage(MessageSeverity.DEBUG, TAG, "Start DiscoveryService.")
        // Throws at once to the caller if disposed; the check inside the block covers disposal
        // between this call and the block running.
        throwIfDisposed()
        handler.asyncCond {
            if (checkAndLogIfDisposed()) {
                return@asyncCond
            }

            discoveredDevices.clear()
            if (discoveryListener == null) {
                discoveryListener = DiscoveryListener(WeakReference(this))
            }

            val discoveryListener = discoveryListener
            if (discoveryListener != null) {
                // The observer is registered on every start, including the one that then finds
                // discovery already running.
                mcDiscoveryService.registerObserver(discoveryListener)
            } else {
                throw SMException(SMError.InternalError("DiscoveryListener is null"))
            }
            discoveredDevices.clear()

            // The callbacks are stored only when discovery really starts; if it is already
            // running, the earlier event handler stays and this request fails at once with
            // InvalidState.
            if (!mcDiscoveryService.isDiscoveryRunning) {
                logger.logMessage(MessageSeverity.DEBUG, TAG, "Starting DiscoveryService.")
                startResultCallback = result
                discoveryEventHandler = event
                state.value = ServiceState.STARTING
                mcDiscoveryService.start(discoveryListener)
            } else {
                logger.logMessage(MessageSeverity.DEBUG, TAG, "DiscoveryService is already running.")
                result?.invoke(
                    AsyncResult.Failure(
                        SMError.InvalidRequest(
                            InvalidRequestReason.InvalidState("Discovery already running.")
                        )
                    )
                )
            }
        }
    }

    /**
     * Changes state only while STARTING, so later success reports from device events leave RUNNING
     * as it is. Example: start sets STARTING, the first onDeviceDiscovered sets RUNNING and
     * invokes the callback, and a second device event changes nothing.
     */
    private fun notifyStartResult(result: AsyncResult<Unit, SMError>) {
        if (state.value == ServiceState.STARTING) {
            state.value = when (result) {
                is AsyncResult.Success -> ServiceState.RUNNING
                is AsyncResult.Failure -> ServiceState.STOPPED
            }
        }
        startResultCallback?.let {
            it.invoke(result)
            startResultCallback = null
        }
    }

    override fun stop(result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        logger.debug(TAG, "Received request to stop().")
        // The running check is made against the core service, not against state, so a stop during
        // STARTING still goes ahead if the core service already runs.
        asyncCondCheckDisposed("Cannot stop(), reason: service is disposed") {
            if (mcDiscoveryService.isDiscoveryRunning) {
                logger.debug(TAG, "Stopping...")
                state.value = ServiceState.STOPPING
                // Answered later in onDiscoveryStateChanged, not here, even though "Stopped." is
                // logged right after.
                stopResultCallback = result
                mcDiscoveryService.stop()
                discoveryListener?.let(mcDiscoveryService::unregisterObserver)
                // Clearing it makes the next start build and register a new listener.
                discoveryListener = null

                logger.debug(TAG, "Stopped.")
            } else {
                logger.debug(TAG, "Not running.")
                result?.invoke(
                    AsyncResult.Failure(
                        SMError.InvalidRequest(
                            InvalidRequestReason.InvalidState("Discovery is not running")
                        )
                    )
                )
            }
        }
    }

    override fun dispose() {
        logger.debug(TAG, "dispose()")
        // Runs synchronously on the handler; stop(null) is called before super.dispose so that
        // stop's disposed check still lets the stop through.
        handler.syncCond {
            if (!disposed) {
                logger.debug(TAG, "Disposing...")
                stop(null)
                super.dispose()
                logger.debug(TAG, "Disposed.")
            } else {
                logger.debug(TAG, "Already disposed.")
            }
        }
    }

    @Throws(SMException::class)
    override fun setWhitelist(whitelist: ArrayList<String>) {
        // Checked synchronously so the caller gets the exception, then checked again inside the
        // posted block because discovery may start before that block runs, in which case the
        // whitelist is only logged as an error.
        if (handler.syncCond { mcDiscoveryService.isDiscoveryRunning }) {
            throw SMException(
                SMError.InvalidRequest(
                    InvalidRequestReason
                        .InvalidState("Can not set whitelist while discovery is running.")
                )
            )
        } else {
            handler.asyncCond {
                if (mcDiscoveryService.isDiscoveryRunning) {
                    logger.error(TAG, "Can not set whitelist while discovery is running.")
                } else {
                    logger.warning(TAG, "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!")
                    logger.warning(TAG, "!!!! Set discovery whitelist to: $whitelist")
                    logger.warning(TAG, "!!!! Name advertising on devices need to be enabled")
                    logger.warning(TAG, "!!!! else the devices are not discovered")
                    logger.warning(TAG, "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!")
                    mcDiscoveryService.setDiscoveryBluetoothNameWhitelist(whitelist)
                }
            }
        }
    }

    /**
     * Reports a button press only for a device already in the list; presses from unknown serial
     * numbers are dropped, though they still count as start success.
     */
    private fun onDeviceButtonPressed(result: McDiscoveredDevice) {
        // Returns early to avoid posting work after disposal; the block checks again because
        // disposal can happen before it runs.
        if (disposed) {
            return
        }
        handler.asyncCond {
            if (checkAndLogIfDisposed()) {
                return@asyncCond
            }
            notifyStartResult(AsyncResult.Success(Unit))
            val existingDevice = discoveredDevices.find { it.serialNumber == result.descriptor.serialNumber }
            existingDevice?.let {
                logger.logMessage(
                    MessageSeverity.DEBUG,
                    TAG,
                    "Device button pressed on ${it.logString}"
                )
                discoveryEventHandler(DiscoveryEvent.DeviceButtonPressed(it)) }
        }
    }

    private fun onDeviceDisappeared(result: McDiscoveredDevice) {
        if (disposed) {
            return
        }
        handler.asyncCond {
            if (checkAndLogIfDisposed()) {
                return@asyncCond
            }
            // Any device event while STARTING is taken as proof that discovery started.
            notifyStartResult(AsyncResult.Success(Unit))
            val existingDevice = discoveredDevices.find { it.serialNumber == result.descriptor.serialNumber }
            existingDevice?.let {
                logger.logMessage(
                    MessageSeverity.DEBUG,
                    TAG,
                    "Device disappeared ${it.logString}"
                )
                // The device is removed before listeners hear of it, so they see a list without
                // it.
                discoveredDevices.remove(it)
                discoveryEventHandler(DiscoveryEvent.DeviceDisappeared(it))
            }
        }
    }

    private fun onDeviceDiscovered(result: McDiscoveredDevice) {
        if (disposed) {
            return
        }
        handler.asyncCond {
            if (checkAndLogIfDisposed()) {
                return@asyncCond
            }
            notifyStartResult(AsyncResult.Success(Unit))
            // A device seen again under a known serial first yields DeviceDisappeared for the old
            // wrapper and then DeviceDiscovered for a new one, so listeners always get a fresh
            // object.
            discoveredDevices.find { it.serialNumber == result.descriptor.serialNumber }?.let {
                discoveredDevices.remove(it)
                discoveryEventHandler(DiscoveryEvent.DeviceDisappeared(it))
            }
            val discoveredDevice = DiscoveredDevice(result, logger, handler)
            logger.logMessage(
                MessageSeverity.DEBUG,
                TAG,
                "Device discovered ${discoveredDevice.logString}"
            )
            discoveredDevices.add(discoveredDevice)
            discoveryEventHandler(DiscoveryEvent.DeviceDiscovered(discoveredDevice))
        }
    }

    private fun onDiscoveryStateChanged(isDiscoveryRunning: Boolean) {
        if (disposed) {
            return
        }
        handler.asyncCond {
            if (checkAndLogIfDisposed()) {
                return@asyncCond
            }
            logger.logMessage(
                MessageSeverity.DEBUG,
                TAG,
                "Discovery state changed to ${if (isDiscoveryRunning) "running" else "stopped"}"
            )
            if (isDiscoveryRunning) {
                // While starting, the success is reported after a short delay
                if (state.value == ServiceState.STARTING) {
                    // The delayed call checks state again when it runs, so if discovery stopped or
                    // failed within the 500 ms the state is not set to RUNNING.
                    handler.postDelayed({
                        notifyStartResult(AsyncResult.Success(Unit))
                    }, 500L)
                } else {
                    notifyStartResult(AsyncResult.Success(Unit))
                }
            } else {
                // A stopped report during STARTING is taken as a failed start; notifyStartResult
                // sets STOPPED and answers the start callback.
                if (state.value == ServiceState.STARTING) {
                    notifyStartResult(AsyncResult.Failure(SMError.InternalError("Start failed.")))
                }

                // Reached in STOPPING only through stop, which stored the callback to be answered
                // here.
                if (state.value == ServiceState.STOPPING) {
                    stopResultCallback?.invoke(AsyncResult.Success(Unit))
                    stopResultCallback = null
                }
                // Set for any not-running report, so a stop that the core service makes on its own
                // also ends in STOPPED.
                state.value = ServiceState.STOPPED
            }
        }
    }

    private fun onDiscoveryFailed(reason: McDiscoveryFailedReason) {
        asyncCondCheckDisposed {
            // The failure reaches the start callback only if one is still pending; state moves to
            // STOPPED only if it was STARTING.
            notifyStartResult(AsyncResult.Failure(
                SMError.DiscoveryFailure(reason.toDiscoveryFailureReason())
            ))
            // Stops with an empty callback, so the InvalidState failure that comes when discovery
            // is not running is ignored.
            stop { }
        }
    }
}
