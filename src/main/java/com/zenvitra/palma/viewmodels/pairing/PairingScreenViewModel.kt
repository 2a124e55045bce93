/*
 * Backs the pairing screen by splitting the devices of the pairing service's current group into
 * left and right lists and deciding when to show the continue and try-again actions. Visibility is
 * recomputed whenever the service reports a paired or failed device. When the service becomes
 * idle, the code checks whether every device is paired. Once every device has reached an end
 * state, pairing is stopped. If all devices are paired, the view model moves on to the done
 * screen, and retry restarts discovery for the same group.
 */
package com.zenvitra.palma.viewmodels.pairing

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.zenvitra.palma.models.InternalDiscoveredDevice
import com.zenvitra.palma.models.InternalDiscoveredDeviceState
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.interfaces.enums.PairingDoneReturnToScreen
import com.zenvitra.palma.services.interfaces.enums.PairingServiceState
import com.zenvitra.palma.viewmodels.BaseViewModel
import com.galvemex.mobilesdk.GalvemexMobile
import com.galvemex.mobilesdk.common.Side

class PairingScreenViewModel : BaseViewModel() {

    /**
     * Filled only in init from the group's devices; nothing here adds or removes entries
     * afterwards.
     */
    private val _leftDevices = mutableStateListOf<InternalDiscoveredDevice>()
    val leftDevices: List<InternalDiscoveredDevice>
        get() = _leftDevices

    private val _rightDevices = mutableStateListOf<InternalDiscoveredDevice>()
    val rightDevices: List<InternalDiscoveredDevice>
        get() = _rightDevices

    var continueVisible by mutableStateOf(false)
        private set

    var tryAgainVisible by mutableStateOf(false)
        private set

    /**
     * Subscribes before reading the group, then checks completion directly, so an idle state that
     * was reached before this screen existed is still handled.
     */
    init {
        subscribe()

        // Any side other than LEFT goes into the right list; a null group leaves both lists empty.
        ServiceRepository.shared.pairingService.groupToPair?.devices?.forEach {
            if (it.side == Side.LEFT) {
                _leftDevices.add(it)
            } else {
                _rightDevices.add(it)
            }
        }

        checkIfPairingIsDone()
    }

    private fun checkIfPairingIsDone() {
        val devices = ServiceRepository.shared.pairingService.groupToPair?.devices
        // all returns true on an empty list, so a group with no devices counts as done and
        // navigates away; a null group is false and only updates the states.
        if (devices?.all { device ->
                device.deviceState == InternalDiscoveredDeviceState.PAIRED
            } == true
        ) {
            // all devices are paired. Start pairing done screen, the pairing stopped as after
            // the last device's event, since it can end before this screen subscribes.
            updateServiceState()
            pairingDone()
            return
        }
        updateStates()
    }

    private fun updateStates() {
        updateServiceState()
        updateRetryVisible()
        updateContinueVisible()
    }

    /**
     * Example: one PAIRED and one PAIRING_ERROR device with the service IDLE makes both continue
     * and try again visible.
     */
    private fun updateContinueVisible() {
        ServiceRepository.shared.pairingService.groupToPair?.devices?.also { devices ->
            continueVisible = devices.isNotEmpty() &&
                    devices.any { it.deviceState == InternalDiscoveredDeviceState.PAIRED } &&
                    ServiceRepository.shared.pairingService.serviceState.value == PairingServiceState.IDLE &&
                    devices.none { it.deviceState == InternalDiscoveredDeviceState.IN_PAIRING }
            // Returns early so the fallback below only applies when the group or its devices are
            // null.
            return
        }
        continueVisible = false
    }

    private fun updateRetryVisible() {
        ServiceRepository.shared.pairingService.groupToPair?.devices?.also { devices ->
            tryAgainVisible = devices.isNotEmpty() &&
                    devices.any { it.deviceState == InternalDiscoveredDeviceState.PAIRING_ERROR } &&
                    ServiceRepository.shared.pairingService.serviceState.value == PairingServiceState.IDLE &&
                    devices.none { it.deviceState == InternalDiscoveredDeviceState.IN_PAIRING }
            return
        }
        tryAgainVisible = false
    }

    /**
     * Stops pairing once every device is PAIRED or PAIRING_ERROR, which includes an empty device
     * list.
     */
    private fun updateServiceState() {
        val endStates = arrayOf(
            InternalDiscoveredDeviceState.PAIRING_ERROR,
            InternalDiscoveredDeviceState.PAIRED
        )
        ServiceRepository.shared.pairingService.groupToPair?.devices?.also { devices ->
            if (devices.all { it.deviceState in endStates }) {
                ServiceRepository.shared.pairingService.stopPairing()
            }
        }
    }

    override fun subscribe() {
        // Reads the current value instead of the emitted item, and only an IDLE state triggers the
        // completion check.
        subscribeToCollect(ServiceRepository.shared.pairingService.serviceState, true) {
            if (ServiceRepository.shared.pairingService.serviceState.value == PairingServiceState.IDLE) {
                checkIfPairingIsDone()
            }
        }

        // Paired and failed events only refresh visibility; navigation to the done screen happens
        // through the idle check.
        subscribeToCollect(ServiceRepository.shared.pairingService.onDevicePaired) {
            updateStates()
        }

        subscribeToCollect(ServiceRepository.shared.pairingService.onDevicePairingFailed) {
            updateStates()
        }
    }

    fun stopPairing() {
        ServiceRepository.shared.pairingService.stopPairing()
    }

    /**
     * The filter lambda dereferences groupToPair with !!, so groupToPair must be non-null whenever
     * the SDK lists paired devices.
     */
    fun retryPairing() {
        ServiceRepository.shared.pairingService.stopPairing()
        // remove already paired devices of the group from the sdk service
        GalvemexMobile.shared.pairingService.pairedDevices.value.filter { pairedDevice ->
            // find paired device matching serial in groupToPair
            ServiceRepository.shared.pairingService.groupToPair!!.devices.any { internalDevice ->
                internalDevice.serialNumber == pairedDevice.serialNumber
            }
        }.forEach {
            // Removal is fired with an empty callback, so discovery starts without waiting for the
            // removals to finish.
            GalvemexMobile.shared.pairingService.removePairedDevice(it) {
            }
        }

        // keep group to pair as is and begin discovery
        ServiceRepository.shared.pairingService.startDiscovery()
        navigateBack()
    }

    /**
     * HOME uses navigateAndClear; every other return target uses navigateAndClearCurrentScreen.
     */
    fun pairingDone() {
        val screenToReturnTo = ServiceRepository.shared.pairingService.pairingDoneReturnTo
        if (screenToReturnTo == PairingDoneReturnToScreen.HOME) {
            navHelper.navigateAndClear("PairingDone")
        } else {
            navHelper.navigateAndClearCurrentScreen("PairingDone")
        }
    }
}
