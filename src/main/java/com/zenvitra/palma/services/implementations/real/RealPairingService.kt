/*
 * Adapts the Galvemex SDK discovery and pairing services to the app's PairingService by turning
 * SDK callbacks into StateFlow values that screens collect. For discovery, startDiscovery
 * registers an observer that maps SDK state onto serviceState, then starts the SDK and posts each
 * event to the UI handler, where onDiscoveryEvent publishes it. For pairing, startPairing stops
 * discovery, marks every device in groupToPair IN_PAIRING and starts SDK pairing; per-device
 * results update each device's state and emit its serial number or error data. serviceState gates
 * the calls: discovery and retry start only from IDLE, stopDiscovery acts only in IN_DISCOVERY,
 * and stopPairing acts only in IN_PAIRING.
 */
package com.zenvitra.palma.services.implementations.real

import android.util.Log
import com.zenvitra.palma.common.extensions.asyncCond
import com.zenvitra.palma.common.helpers.DeviceInfoHelper
import com.zenvitra.palma.mappers.toInternalDiscoveredDevice
import com.zenvitra.palma.models.DiscoveredGroup
import com.zenvitra.palma.models.InternalDevice
import com.zenvitra.palma.models.InternalDiscoveredDevice
import com.zenvitra.palma.models.InternalDiscoveredDeviceState
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.implementations.BaseService
import com.zenvitra.palma.services.interfaces.PairingService
import com.zenvitra.palma.services.interfaces.enums.PairingDoneReturnToScreen
import com.zenvitra.palma.services.interfaces.enums.PairingServiceState
import com.zenvitra.palma.services.interfaces.events.PairingErrorEventData
import com.galvemex.mobilesdk.GalvemexMobile
import com.galvemex.mobilesdk.common.ObserverToken
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.SMException
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.common.ServiceState
import com.galvemex.mobilesdk.services.discovery.DiscoveredDevice
import com.galvemex.mobilesdk.services.discovery.DiscoveryEvent
import com.galvemex.mobilesdk.services.discovery.DiscoveryService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class RealPairingService : BaseService(), PairingService {
    companion object {
        const val TAG = "RealPairingService"
    }

    /**
     * Kept so unregisterObservers can detach the discovery state observer before a new one is
     * registered, and again on shutdown.
     */
    private var discoveryStateToken: ObserverToken? = null
    private val infoHelper = DeviceInfoHelper()

    /**
     * Cleared by startDiscovery and set by startPairing; retryPairing and onPairingEvent read it
     * to find the devices whose state they change.
     */
    override var groupToPair: DiscoveredGroup? = null

    private var _serviceState: MutableStateFlow<PairingServiceState> = MutableStateFlow(PairingServiceState.IDLE)

    override val serviceState: StateFlow<PairingServiceState> = _serviceState.asStateFlow()

    /**
     * Each event stream is a StateFlow holding only the latest value, so emitting a value equal to
     * the current one does not notify collectors again.
     */
    private var _onDeviceDiscovered: MutableStateFlow<InternalDiscoveredDevice?> = MutableStateFlow(null)

    override val onDeviceDiscovered: StateFlow<InternalDiscoveredDevice?> = _onDeviceDiscovered.asStateFlow()

    private var _onDiscoveryDeviceDisappeared: MutableStateFlow<InternalDiscoveredDevice?> = MutableStateFlow(null)

    override val onDiscoveryDeviceDisappeared: StateFlow<InternalDiscoveredDevice?> =
        _onDiscoveryDeviceDisappeared.asStateFlow()

    private var _onDiscoveredDeviceButtonPressed: MutableStateFlow<InternalDiscoveredDevice?> =
        MutableStateFlow(null)

    override val onDiscoveredDeviceButtonPressed: StateFlow<InternalDiscoveredDevice?> =
        _onDiscoveredDeviceButtonPressed.asStateFlow()

    /**
     * Holds the serial number of the most recently paired device; startPairing resets it to null.
     */
    private var _onDevicePaired: MutableStateFlow<String?> = MutableStateFlow(null)

    override val onDevicePaired: StateFlow<String?> = _onDevicePaired.asStateFlow()

    private var _onDevicePairingFailed: MutableStateFlow<PairingErrorEventData?> = MutableStateFlow(null)

    override val onDevicePairingFailed: StateFlow<PairingErrorEventData?> = _onDevicePairingFailed.asStateFlow()

    override var pairingDoneReturnTo = PairingDoneReturnToScreen.HOME

    private val discoveryService: DiscoveryService = GalvemexMobile.shared.discoveryService

    private val pairingService: com.galvemex.mobilesdk.services.pairing.PairingService =
        GalvemexMobile.shared.pairingService

    override fun startDiscovery() {
        // A second call while discovery is starting or running does nothing.
        if (serviceState.value != PairingServiceState.IDLE) {
            return
        }

        // Cleared so a collector that subscribes to a new session does not first receive a device
        // left over from the previous one.
        _onDeviceDiscovered.value = null
        _onDiscoveryDeviceDisappeared.value = null
        _onDiscoveredDeviceButtonPressed.value = null

        ServiceRepository.shared.logger.info(TAG, "startDiscovery started")

        groupToPair = null

        // Removes any earlier observer, so only one callback at a time writes to _serviceState.
        unregisterObservers()

        // This observer is the only code that sets IN_DISCOVERY: SDK STARTING or RUNNING maps to
        // IN_DISCOVERY, and every other SDK state maps to IDLE.
        discoveryStateToken = discoveryService.state.register { state ->
            _serviceState.value = when (state) {
                ServiceState.STARTING,
                ServiceState.RUNNING,
                -> PairingServiceState.IN_DISCOVERY

                else -> PairingServiceState.IDLE
            }
        }

        try {
            // One UI message an event, so that collectors see each device even when the SDK
            // reports several at once.
            discoveryService.start({ event ->
                ServiceRepository.shared.uiHandler.asyncCond { onDiscoveryEvent(event) }
            }, { result ->
                onDiscoveryResult(result)
            })
        } catch (ex: Exception) {
            // A throwing start is only logged; serviceState keeps whatever value the observer last
            // set.
            ServiceRepository.shared.logger.error(TAG, ex.localizedMessage ?: ex.toString())
        }
    }

    /**
     * Nulling the token lets repeated calls pass without unregistering the same token twice.
     */
    private fun unregisterObservers() {
        discoveryStateToken?.unregister()
        discoveryStateToken = null
    }

    override fun stopDiscovery() {
        // If the observer has not yet reported STARTING, the state is still IDLE and the SDK is
        // not asked to stop.
        if (serviceState.value != PairingServiceState.IN_DISCOVERY) {
            return
        }

        // The observer is removed first so that the SDK's later stopped state cannot write IDLE
        // over the IN_PAIRING that startPairing sets right after this call.
        unregisterObservers()

        discoveryService.stop { result ->
            if (result is AsyncResult.Success) {
                // all clear..
            } else if (result is AsyncResult.Failure) {
                ServiceRepository.shared.logger.info(TAG, "Discovery service was not stopped: $result")
            }
        }

        // IDLE is set at once, without waiting for the stop callback.
        _serviceState.value = PairingServiceState.IDLE
    }

    override fun startPairing(group: DiscoveredGroup) {
        // Clean before pairing
        _onDevicePaired.value = null
        _onDevicePairingFailed.value = null

        groupToPair = group

        // Called before the state becomes IN_PAIRING, because stopDiscovery's guard returns early
        // unless the state is IN_DISCOVERY.
        stopDiscovery()

        val devices = mutableListOf<DiscoveredDevice>()

        // SDK devices are gathered in group order, and each app-side device is marked IN_PAIRING.
        groupToPair?.devices?.forEach {
            devices.add(it.sdkDevice!!)
            it.deviceState = InternalDiscoveredDeviceState.IN_PAIRING
        }

        _serviceState.value = PairingServiceState.IN_PAIRING

        try {
            // Per-device outcomes go to onPairingEvent, while the overall start result goes to
            // onStartPairingResult, which returns the state to IDLE on failure.
            pairingService.start(devices, { result ->
                onPairingEvent(result)
            }, { result ->
                onStartPairingResult(result)
            })
        } catch (ex: Exception) {
            ServiceRepository.shared.logger.error(TAG, ex.localizedMessage ?: ex.toString())
        }
    }

    @Throws(SMException::class)
    override fun retryPairing() {
        // Retry needs a remembered group and the IDLE state, for example after stopPairing or
        // after a failed start.
        if (groupToPair == null || serviceState.value != PairingServiceState.IDLE) {
            return
        }

        val devices = mutableListOf<DiscoveredDevice>()

        groupToPair?.devices?.forEach {
            // Already-paired devices keep their PAIRED state but are still sent to the SDK; with
            // three devices and one PAIRED, two become IN_PAIRING and all three are passed in.
            if (it.deviceState != InternalDiscoveredDeviceState.PAIRED) {
                it.deviceState = InternalDiscoveredDeviceState.IN_PAIRING
            }

            devices.add(it.sdkDevice!!)
        }

        _serviceState.value = PairingServiceState.IN_PAIRING

        // Ends any earlier SDK pairing session before the new start.
        pairingService.stop()

        try {
            pairingService.start(devices, { result ->
                onPairingEvent(result)
            }, { result ->
                onStartPairingResult(result)
            })
        } catch (ex: Exception) {
            ServiceRepository.shared.logger.error(TAG, ex.localizedMessage ?: ex.toString())
        }
    }

    /**
     * The discovery observer is detached before the base class shuts down.
     */
    override fun shutdownService() {
        unregisterObservers()
        super.shutdownService()
    }

    override fun stopPairing() {
        if (serviceState.value != PairingServiceState.IN_PAIRING) {
            return
        }

        // The state is set to IDLE right after asking the SDK to stop, with no completion
        // callback.
        pairingService.stop()
        _serviceState.value = PairingServiceState.IDLE
    }

    override suspend fun removeAllPairedDevice() {
        // Monitoring stops first, then removal is posted to the UI handler; a failure is written
        // to the Android log rather than to the app logger.
        ServiceRepository.shared.monitoringService.stopMonitoring()
        ServiceRepository.shared.uiHandler.asyncCond {
            GalvemexMobile.shared.pairingService.removeAllPairedDevices {
                if (it is AsyncResult.Failure) {
                    Log.i(TAG, "Failed to remove all paired devices: $it")
                }
            }
        }
    }

    override fun unpairDevice(device: InternalDevice) {
        // A device without an SDK object is skipped with nothing logged; the callback logs
        // whatever value it receives.
        device.sdkDevice?.let {
            GalvemexMobile.shared.pairingService.removePairedDevice(it) { error ->
                ServiceRepository.shared.logger.error(TAG, error.toString())
            }
        }
    }

    /**
     * Matches the result to a group device by serial number and updates that device's state; the
     * event is emitted even when no device matches. MutableStateFlow.tryEmit always returns true,
     * so the return value is always true.
     */
    private fun onPairingEvent(result: AsyncResult<PairedDevice, SMError.PairingFailure>): Boolean {
        when (result) {
            is AsyncResult.Success -> {
                groupToPair?.devices?.find { it.serialNumber == result.result.serialNumber }?.let {
                    it.deviceState = InternalDiscoveredDeviceState.PAIRED
                }

                return _onDevicePaired.tryEmit(result.result.serialNumber)
            }

            is AsyncResult.Failure -> {
                // A failure carries the failing device's serial number and reason, which are used
                // both to mark the device PAIRING_ERROR and to build the emitted error data.
                groupToPair?.devices?.find { it.serialNumber == result.error.device.serialNumber }?.let {
                    it.deviceState = InternalDiscoveredDeviceState.PAIRING_ERROR
                }

                return _onDevicePairingFailed.tryEmit(
                    PairingErrorEventData(
                        result.error.device.serialNumber,
                        result.error.reason,
                    ),
                )
            }
        }
    }

    /**
     * Failure returns the state to IDLE, which allows retryPairing to run; success leaves the
     * state at IN_PAIRING.
     */
    private fun onStartPairingResult(result: AsyncResult<Unit, SMError>) {
        if (result is AsyncResult.Failure) {
            ServiceRepository.shared.logger.error(TAG, "Start pairing failed: ${result.error.description}")
            _serviceState.value = PairingServiceState.IDLE
        } else if (result is AsyncResult.Success) {
            ServiceRepository.shared.logger.error(TAG, "Start pairing success")
        }
    }

    /**
     * Only logs the outcome, because serviceState is driven by the state observer registered in
     * startDiscovery.
     */
    private fun onDiscoveryResult(result: AsyncResult<Unit, SMError>) {
        if (result is AsyncResult.Success) {
            ServiceRepository.shared.logger.info(TAG, "Discovery started")
        } else if (result is AsyncResult.Failure) {
            ServiceRepository.shared.logger.error(TAG, result.error.description)
        }
    }

    private fun onDiscoveryEvent(event: DiscoveryEvent) {
        // Converted once before branching, and the same value is used for all three event kinds.
        val discoveredDevice = event.device.toInternalDiscoveredDevice()

        when (event) {
            is DiscoveryEvent.DeviceDiscovered -> {
                val productId = discoveredDevice.productId
                // A discovered device is published only if its productId is present and its
                // hardwareType passes isInWhiteList; disappear and button events are passed on
                // without this check.
                if (productId != null && infoHelper.isInWhiteList(
                        productId.hardwareType,
                    )
                ) {
                    _onDeviceDiscovered.tryEmit(discoveredDevice)
                }
            }

            is DiscoveryEvent.DeviceDisappeared -> {
                _onDiscoveryDeviceDisappeared.tryEmit(discoveredDevice)
            }

            is DiscoveryEvent.DeviceButtonPressed -> {
                _onDiscoveredDeviceButtonPressed.tryEmit(discoveredDevice)
            }
        }
    }
}
