/*
 * Work runs on the handler. start records a PairingObserver as the running pairing and hands the
 * core devices to mobilecore. mobilecore's callbacks store each paired device and update
 * pairedDevices before reporting through event. Removal first asks isAnyServiceUsing, then
 * unpairs, drops the storage entries and remote controls, shrinks pairedDevices and lets the
 * facade clean up service instances. pairingObserver is the only guard against overlapping
 * pairings.
 */
package com.galvemex.mobilesdk.services.pairing.internal

import com.galvemex.mobilecore.Device as McDevice
import com.galvemex.mobilecore.DiscoveredDevice as McDiscoveredDevice
import com.galvemex.mobilecore.PairingService as McPairingService
import com.galvemex.mobilesdk.common.InvalidArgumentReason
import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.SMException
import com.galvemex.mobilesdk.common.internal.TAG
import com.galvemex.mobilesdk.common.internal.asyncCond
import com.galvemex.mobilesdk.common.internal.syncCond
import com.galvemex.mobilesdk.common.internal.toPairingResult
import com.galvemex.mobilesdk.requiredinterface.RequiredInterface
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.common.internal.DisposableServiceImpl
import com.galvemex.mobilesdk.services.common.internal.PairedDeviceStorage
import com.galvemex.mobilesdk.services.discovery.DiscoveredDevice
import com.galvemex.mobilesdk.services.pairing.PairingFailureReason
import com.galvemex.mobilesdk.services.pairing.PairingService
import com.galvemex.mobilesdk.services.remotecontrol.internal.RemoteControlFactory

/**
 * Implementation of the [PairingService] interface over mobilecore's pairing. The paired devices
 * start from the storage and every change is stored. A device that a service still uses is not
 * removed; after a removal the facade drops the services of devices no longer paired.
 */
internal class PairingServiceImpl(
    private val mcPairingService: McPairingService,
    private val storage: PairedDeviceStorage,
    private val rcFactory: RemoteControlFactory,
    requiredInterface: RequiredInterface,
    private val isAnyServiceUsing: (Set<PairedDevice>) -> Boolean,
    private val cleanupServicesInstances: () -> Unit
) : DisposableServiceImpl(requiredInterface.logger, requiredInterface.handler), PairingService {

    /**
     * Read from storage once at construction; after that, every change updates both this
     * observable and the storage.
     */
    override val pairedDevices: Observable<Set<PairedDevice>> =
        Observable(storage.loadPairedDevices(), handler, logger)

    /**
     * The observer of the running pairing; null when none runs.
     */
    private var pairingObserver: PairingObserver? = null

    /**
     * Each instance belongs to one start call. Its devices are the pairable devices of that call,
     * and they are used to match failures back to SDK devices.
     */
    private inner class PairingObserver(
        private val devices: List<DiscoveredDevice>,
        private val event: ((AsyncResult<PairedDevice, SMError.PairingFailure>) -> Unit)?
    ) : McPairingService.PairingObserver {

        override fun onDevicePaired(discoveredDevice: McDiscoveredDevice, device: McDevice) {
            asyncCondLogDisposed("Ignoring a paired device, reason: service disposed.") {
                // Wraps the core device with this service's logger and handler.
                val pairedDevice = PairedDevice(device, logger, handler)
                logger.debug(TAG, "Paired device ${pairedDevice.serialNumber}.")
                // Storage is updated before the observable, so the stored set already holds the
                // device when observers hear of it.
                storage.addOrUpdatePairedDevice(device)
                // An entry of the same serial number is replaced by the new device.
                pairedDevices.value = pairedDevices.value.filter { it != pairedDevice }.toSet() + pairedDevice
                // The caller hears of the pairing only after storage and pairedDevices reflect it.
                event?.invoke(AsyncResult.Success(pairedDevice))
            }
        }

        override fun onPairingFailed(discoveredDevice: McDiscoveredDevice, reason: McPairingService.PairingFailedReason) {
            asyncCondLogDisposed("Ignoring a pairing failure, reason: service disposed.") {
                // Matched by reference identity against the core devices passed to pair; first
                // needs the reported device to be among them.
                val device = devices.first { it.mcDevice === discoveredDevice }
                logger.debug(TAG, "Pairing device ${device.serialNumber} failed, reason: $reason.")
                // toPairingResult converts the core reason into the SDK failure reason.
                event?.invoke(AsyncResult.Failure(SMError.PairingFailure(device, reason.toPairingResult())))
            }
        }

        override fun onPairingFinished() {
            handler.asyncCond {
                // After a stop, a new start may already have set its own observer. The identity
                // check keeps a late finish of the older pairing from clearing the newer one.
                if (pairingObserver === this) {
                    pairingObserver = null
                }
            }
        }
    }

    override fun start(
        devices: List<DiscoveredDevice>,
        event: ((AsyncResult<PairedDevice, SMError.PairingFailure>) -> Unit)?,
        result: ((AsyncResult<Unit, SMError>) -> Unit)?
    ) {
        logger.debug(TAG, "Start pairing of ${devices.map { it.serialNumber }}.")
        // Disposal is checked here on the caller's thread, and asyncCondCheckDisposed checks it
        // again when the block runs.
        throwIfDisposed()
        asyncCondCheckDisposed("Cannot start pairing, reason: service is disposed") {
            // Only one pairing runs at a time; a second start fails through result and leaves the
            // running pairing alone.
            if (pairingObserver != null) {
                result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState("Pairing already running."))))
                return@asyncCondCheckDisposed
            }
            // Devices built without a core device cannot be paired.
            val (pairableDevices, invalidDevices) = devices.partition { it.mcDevice != null }
            // The observer is recorded before pair is called, so its onPairingFinished finds
            // itself current.
            val observer = PairingObserver(pairableDevices, event)
            pairingObserver = observer
            // Success means pairing started, and it is reported before any per-device event, the
            // invalid-device failures below included.
            result?.invoke(AsyncResult.Success(Unit))
            invalidDevices.forEach {
                // With three devices of which one has no core device, result gets Success, event
                // gets one DISCOVERED_DEVICE_INVALID failure, and mobilecore pairs the other two.
                event?.invoke(AsyncResult.Failure(SMError.PairingFailure(it, PairingFailureReason.DISCOVERED_DEVICE_INVALID)))
            }
            // mapNotNull only unwraps here, because the partition has already removed devices
            // without a core device.
            mcPairingService.pair(pairableDevices.mapNotNull { it.mcDevice }, observer)
        }
    }

    /**
     * Devices not reached yet are reported as aborted.
     */
    @Throws(SMException::class)
    override fun stop() {
        logger.debug(TAG, "Stop pairing.")
        throwIfDisposed()
        handler.asyncCond {
            // Cleared before mobilecore stops, so a later finish of this pairing changes nothing.
            pairingObserver = null
            mcPairingService.stop()
        }
    }

    override fun removePairedDevice(device: PairedDevice, result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        logger.debug(TAG, "Remove paired device ${device.serialNumber}.")
        throwIfDisposed()
        asyncCondCheckDisposed("Cannot remove paired device, reason: service is disposed") {
            // The lookup goes by equality in the current set, so the stored instance and its core
            // device are the ones removed, not the caller's.
            val pairedDevice = pairedDevices.value.firstOrNull { it == device }
            if (pairedDevice == null) {
                result?.invoke(AsyncResult.Failure(SMError.InvalidArgument(InvalidArgumentReason.DeviceNotPaired())))
            } else {
                removePairedDevices(setOf(pairedDevice), result)
            }
        }
    }

    override fun removeAllPairedDevices(result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        logger.debug(TAG, "Remove all paired devices.")
        throwIfDisposed()
        asyncCondCheckDisposed("Cannot remove paired devices, reason: service is disposed") {
            // The whole set is removed in one step, so a single device in use blocks removal of
            // all of them.
            removePairedDevices(pairedDevices.value, result)
        }
    }

    /**
     * Runs on the handler and is reached only from the two remove methods. If any device is in
     * use, nothing is changed.
     */
    private fun removePairedDevices(devices: Set<PairedDevice>, result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        if (isAnyServiceUsing(devices)) {
            result?.invoke(AsyncResult.Failure(SMError.InvalidArgument(
                InvalidArgumentReason.DeviceInUse("Cannot remove paired devices, reason: a service uses them.")
            )))
            return
        }
        // Devices without a core device skip unpair but are still removed from storage and from
        // the set.
        devices.forEach { device -> device.mcDevice?.let(mcPairingService::unpair) }
        storage.removePairedDevices(devices)
        rcFactory.disposeRemoteControl(devices)
        // The set shrinks before cleanupServicesInstances runs, and Success is reported only after
        // the cleanup.
        pairedDevices.value = pairedDevices.value - devices
        cleanupServicesInstances()
        result?.invoke(AsyncResult.Success(Unit))
    }

    override fun dispose() {
        logger.debug(TAG, "dispose()")
        // dispose goes through handler.syncCond, whereas the other methods use the async variants.
        handler.syncCond {
            // Guarded so that a second dispose does nothing.
            if (!disposed) {
                // mobilecore is stopped only when a pairing is running.
                pairingObserver?.let { mcPairingService.stop() }
                pairingObserver = null
                super.dispose()
            }
        }
    }
}
