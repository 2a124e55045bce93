/*
 * Builds the Compose-observable list of discovered, unpaired devices, grouped by binaural group
 * id, from the pairing service's event flows. Discovery events add devices, disappearance events
 * remove them and drop groups that become empty, and button-press events flag the matching device
 * to flash. A transition into IN_DISCOVERY clears the list. Discovery is stopped when the view
 * model is cleared.
 */
package com.zenvitra.palma.viewmodels.pairing

import android.content.Intent
import android.provider.Settings
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.zenvitra.palma.common.helpers.NativeControlsHelper
import com.zenvitra.palma.models.DiscoveredGroup
import com.zenvitra.palma.models.InternalDiscoveredDevice
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.interfaces.enums.PairingServiceState
import com.zenvitra.palma.viewmodels.BaseViewModel
import kotlinx.coroutines.launch

class DiscoveryScreenViewModel : BaseViewModel() {

    private val _discoveredGroups = mutableStateListOf<DiscoveredGroup>()
    val discoveredGroups: List<DiscoveredGroup>
        get() = _discoveredGroups

    /**
     * Seeded with the service's current state, so the equality check in subscribe ignores a first
     * emission of that same value.
     */
    var serviceState by mutableStateOf(ServiceRepository.shared.pairingService.serviceState.value)
        private set

    private fun deviceButtonPressed(deviceInternal: InternalDiscoveredDevice) {
        // Devices are matched by serial number, not by object identity. If no group holds the
        // device, the event is ignored.
        val group = discoveredGroups.firstOrNull { x -> x.devices.any { it.serialNumber == deviceInternal.serialNumber } }
        group?.devices?.find { it.serialNumber == deviceInternal.serialNumber }?.doFlash = true
    }

    private fun deviceDisappeared(deviceInternal: InternalDiscoveredDevice) {
        val group = discoveredGroups.firstOrNull { x -> x.devices.any { it.serialNumber == deviceInternal.serialNumber } }
        group?.let {
            it.removeDevice(deviceInternal)

            // A group is dropped as soon as its last device leaves, so the list never shows an
            // empty group.
            if (it.devices.isEmpty()) {
                _discoveredGroups.remove(it)
            }
        }
    }

    private fun deviceDiscovered(deviceInternal: InternalDiscoveredDevice) {
        // Don't add a device that is already paired
        val device = ServiceRepository.shared.deviceGroupService.findDeviceBySerialNumber(deviceInternal.serialNumber)
        // Devices already known to the device group service never appear in the discovery list.
        if (device != null) return

        // A device joins an existing group only if both ids are non-null, equal and nonzero.
        // Otherwise it gets a new group: two devices with id 7 share one group, while two with id
        // 0 or null get separate groups.
        val group = _discoveredGroups.firstOrNull { x ->
            x.binauralGroupId != null && deviceInternal.binauralGroupId != null && x.binauralGroupId == deviceInternal.binauralGroupId && deviceInternal.binauralGroupId != 0
        } ?: DiscoveredGroup(deviceInternal.binauralGroupId).also { _discoveredGroups.add(it) }

        group.addNewDevice(deviceInternal)
    }

    init {
        subscribe()
    }

    override fun subscribe() {
        subscribeToCollect(ServiceRepository.shared.pairingService.serviceState) {
            // Repeated states are skipped, so the list is cleared only on an actual transition
            // into IN_DISCOVERY and not on every emission.
            if (it == serviceState) return@subscribeToCollect

            serviceState = it

            if (it == PairingServiceState.IN_DISCOVERY) {
                _discoveredGroups.clear()
            }
        }

        subscribeToCollect(ServiceRepository.shared.pairingService.onDeviceDiscovered) {
            // Null emissions carry no device and are ignored; the same holds for the other two
            // event flows.
            it?.let { d -> deviceDiscovered(d) }
        }

        subscribeToCollect(ServiceRepository.shared.pairingService.onDiscoveryDeviceDisappeared) {
            it?.let { d -> deviceDisappeared(d) }
        }

        subscribeToCollect(ServiceRepository.shared.pairingService.onDiscoveredDeviceButtonPressed) {
            it?.let { d -> deviceButtonPressed(d) }
        }
    }

    override fun onCleared() {
        super.onCleared()

        // Stops discovery when the view model is cleared, so the scan does not outlive the screen.
        ServiceRepository.shared.pairingService.stopDiscovery()
    }

    fun startDiscovery() {
        ServiceRepository.shared.pairingService.startDiscovery()
    }

    fun stopDiscovery() {
        ServiceRepository.shared.pairingService.stopDiscovery()
    }

    fun pairGroup(group: DiscoveredGroup) {
        ServiceRepository.shared.pairingService.startPairing(group)
    }

    fun navigateToPairing() {
        navHelper.navigateTo("Pairing_Pairing")
    }

    fun openBtSettings() {
        // Runs in viewModelScope, so the coroutine is tied to this view model's lifetime.
        viewModelScope.launch {
            NativeControlsHelper.shared.runIntent(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
        }
    }
}
