/*
 * Backs the device-group list. It copies the repository's groups and active group ID and lets the
 * user pick a group, briefly showing a snackbar on each new pick. On leaving, it activates the
 * picked group. Device list notices reload the groups, and reinitialization notices enable pairing
 * only outside simulation mode. The pick is held in selectedActiveGroupID, while _activeGroupID
 * keeps the group that was active at load, and saving compares the two.
 */
package com.zenvitra.palma.viewmodels.devices

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.zenvitra.palma.common.Command
import com.zenvitra.palma.models.Group
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.interfaces.enums.PairingDoneReturnToScreen
import com.zenvitra.palma.viewmodels.BaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

class AllDevicesViewModel: BaseViewModel() {
    private var _groups = mutableListOf<Group>()
    val groups: List<Group>
        get() = _groups

    private var _activeGroupID: UUID? = null
    var selectedActiveGroupID: UUID? by mutableStateOf(null)

    var pairNewDeviceCommand = Command(true) {
        gotoPairDevices()
    }

    private var _inGoingBackProcess = false
    private var _removeSnackBarTimer: Timer? = null
    var snackBarItemVisible by mutableStateOf(false)

    init {
        subscribe()
        loadGroups()
    }

    private fun loadGroups() {
        // Loads only when there are groups and an active group; otherwise the previous list and
        // IDs stay unchanged.
        if (ServiceRepository.shared.deviceGroupService.groups.isNotEmpty() && ServiceRepository.shared.deviceGroupService.activeGroup.value != null) {
            _activeGroupID = ServiceRepository.shared.deviceGroupService.activeGroup.value!!.groupId
            selectedActiveGroupID = _activeGroupID

            _groups.clear()
            _groups.addAll(ServiceRepository.shared.deviceGroupService.groups)
        }
    }

    override fun subscribe() {
        subscribeToCollect(ServiceRepository.shared.deviceGroupService.onDevicesListChanged) {
            loadGroups()
        }

        subscribeToCollect(ServiceRepository.shared.onServicesReinitialized) {
            pairNewDeviceCommand.canExecute = !ServiceRepository.shared.isInSimulationMode
        }
    }

    fun selectGroup(group: Group) {
        // Picking the group already selected does nothing, so the snackbar shows only on a real
        // change.
        if (selectedActiveGroupID != group.groupId) {
            selectedActiveGroupID = group.groupId
            showSnackBar()
        }
    }

    private fun showSnackBar() {
        snackBarItemVisible = true

        // Cancelling the earlier timer restarts the countdown, so quick picks keep the snackbar
        // visible until three seconds after the last one.
        if (_removeSnackBarTimer != null) {
            _removeSnackBarTimer!!.cancel()
        }

        // Hide the snackbar again after three seconds
        val timer = Timer()
        val task = object: TimerTask() {
            override fun run() {
                snackBarItemVisible = false
                timer.cancel()
            }
        }

        timer.schedule(task, 3000L)
        _removeSnackBarTimer = timer
    }

    suspend fun saveChangesAndGoBack() {
        if (_inGoingBackProcess) return

        _inGoingBackProcess = true

        CoroutineScope(Dispatchers.IO).launch {
            // No switch when nothing is picked or the pick is already active; otherwise monitoring
            // stops before the new group is activated.
            if (selectedActiveGroupID == null || selectedActiveGroupID == _activeGroupID) return@launch


            ServiceRepository.shared.monitoringService.stopMonitoring()

            val groupID = selectedActiveGroupID
            if (groupID != null) {
                ServiceRepository.shared.deviceGroupService.activateGroupByID(groupID)
            }
        }

        // The launched coroutine runs on its own, so the flag resets and navigation proceeds
        // without waiting for the activation.
        _inGoingBackProcess = false
        navigateBack()
    }

    fun editGroup(group: Group) {
        var gotoGroupEdit = "HomeScene_EditGroup/${group.groupId}"
        navHelper.navigateTo(gotoGroupEdit)
    }

    private fun gotoPairDevices() {
        runInUIThread {
            // The return target is set before navigating, so pairing comes back to this list.
            ServiceRepository.shared.pairingService.pairingDoneReturnTo = PairingDoneReturnToScreen.ALL_DEVICES
            navHelper.navigateTo("Pairing_Start")
        }
    }
}
