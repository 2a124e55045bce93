/*
 * Backs a screen that edits one device group, found through the "groupId" saved-state argument. It
 * splits the group's devices into left and right lists for the UI, leaving out the device
 * currently assigned to each side. The lists are rebuilt whenever the group service reports a
 * device-list change, and after a device is activated or deleted. Activating a device in the
 * active group stops monitoring first and then activates on the UI thread. Removing the group, or
 * its last device, navigates away, and goes to the start screen once no groups remain.
 */
package com.zenvitra.palma.viewmodels.devices

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.zenvitra.palma.PalmaApplication
import com.zenvitra.palma.R
import com.zenvitra.palma.common.extensions.syncCond
import com.zenvitra.palma.models.Group
import com.zenvitra.palma.models.InternalDevice
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.viewmodels.BaseViewModel
import com.galvemex.mobilesdk.common.Side
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch

class EditGroupViewModel(
    state: SavedStateHandle) : BaseViewModel() {

    var label: String by mutableStateOf("")
    var isSingleDeviceConfig: Boolean by mutableStateOf(false)
    /**
     * Set to true by showSnackBar and set back to false by a timer thread 3000 ms later.
     */
    var snackBarItemVisible: Boolean by mutableStateOf(false)
    /**
     * Backed by Compose snapshot state lists so the UI recomposes on changes, while callers only
     * see read-only views.
     */
    private val _leftDevices = mutableStateListOf<InternalDevice>()
    val leftDevices: List<InternalDevice> = _leftDevices
    private val _rightDevices = mutableStateListOf<InternalDevice>()
    val rightDevices: List<InternalDevice> = _rightDevices

    /**
     * Holds the latest snack bar timer so that a new snack bar, or navigating back, can cancel a
     * hide that is still pending.
     */
    private var _removeSnackBarTimer : Timer? = null

    var group: Group
    init {
        subscribe()
        // A missing groupId, or one the service does not know, is logged and ends construction
        // with IllegalArgumentException, so group is always set after init.
        val value = state.get<String>("groupId")
        val group = value?.let { ServiceRepository.shared.deviceGroupService.getGroupByID(it) }
        if(group == null){
            val msg = "Invalid group id: $value passed into view model"
            ServiceRepository.shared.logger.error("EditGroupViewModel", msg)
            throw IllegalArgumentException(msg)
        }
        this.group = group
        loadDevices()
    }

    private fun loadDevices(){
        _leftDevices.clear()
        group.devices.filter { it.side == Side.LEFT }.forEach {
            // Ensure the bottom card section does not contain the left/right assigned device
            if((group.leftDevice == null || it.serialNumber != group.leftDevice!!.serialNumber ) ){
                _leftDevices.add(it)
            }
        }

        _rightDevices.clear()
        group.devices.filter { it.side == Side.RIGHT }.forEach {
            // Ensure the bottom card section does not contain the left/right assigned device
            if((group.rightDevice == null || it.serialNumber != group.rightDevice!!.serialNumber )) {
                _rightDevices.add(it)
            }
        }
        // True only when no unassigned devices remain and exactly one side is assigned. For
        // example, leftDevice set, rightDevice null and both lists empty gives true, while having
        // both sides assigned gives false.
        isSingleDeviceConfig = (leftDevices.isEmpty() && rightDevices.isEmpty() && ( (group!!.leftDevice != null && group.rightDevice == null) || (group!!.rightDevice != null && group.leftDevice == null) ) )
    }

    suspend fun selectDevice(device: InternalDevice){
        // If this group is the active one, monitoring is stopped before activation. Otherwise,
        // including when there is no active group, the device is activated directly.
        if (group!!.groupId != ServiceRepository.shared.deviceGroupService.activeGroup.value?.groupId ){
            activateDevice(device)
        }else{
            ServiceRepository.shared.monitoringService.stopMonitoring()
            runInUIThread {
                activateDevice(device)
            }
        }

    }

    private fun activateDevice(device: InternalDevice) {
        ServiceRepository.shared.deviceGroupService.activateDevice(device, group!!)
        loadDevices()
        showSnackBar()
    }


    private fun showSnackBar() {
        snackBarItemVisible = true
        // Cancelling the earlier timer stops its task from hiding the newly shown snack bar too
        // soon.
        _removeSnackBarTimer?.cancel()
        val timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                snackBarItemVisible = false
                // The timer cancels itself after its single run so its thread ends.
                timer.cancel()
            }
        }
        timer.schedule(task, 3000)
        _removeSnackBarTimer = timer
    }

    // Returns null if the group name is accepted or returns an error string if the group name is not accepted.
    fun canChangeGroupName(newName: String, group: Group): String?{
        if(newName.isBlank()){
            return PalmaApplication.appContext!!.getString(R.string.no_empty_group_name)
        }else{
            val groups = ServiceRepository.shared.deviceGroupService.groups
            groups.forEach {
                if(it != group){
                    if (it.customName.uppercase() == newName.uppercase()){
                        return PalmaApplication.appContext!!.getString(R.string.group_name_in_use)
                    }
                }
            }
        }
        return null
    }

    fun changeGroupLabel(value: String, group: Group){
        ServiceRepository.shared.deviceGroupService.changeGroupLabel(value, group)
    }

    suspend fun removeAllDevicesInGroup(){
        ServiceRepository.shared.monitoringService.stopMonitoring()
        // Unsubscribing before removeGroup stops the collector in subscribe from running its own
        // navigation for this removal.
        this.runInUIThread {
            unsubscribe()
            ServiceRepository.shared.deviceGroupService.removeGroup(group!!)
            _leftDevices.clear()
            _rightDevices.clear()

            // Check to see if all groups are removed and navigate to start if true.
            if (ServiceRepository.shared.deviceGroupService.groups.isEmpty()) {
                ServiceRepository.shared.ridService.clearMemoryCache()
                ServiceRepository.shared.deviceGroupService.saveGroups()
                navHelper.navigateAndClear("StartScreen")
            } else if (ServiceRepository.shared.deviceGroupService.groups.size == 1) {
                navHelper.goBackTo("HomeScene_Start")
            } else {
                navigateBack()
            }
        }
    }

    suspend fun deleteDevice(device: InternalDevice){
        ServiceRepository.shared.monitoringService.stopMonitoring()
        ServiceRepository.shared.deviceGroupService.removeDevice(device, group!!)
        loadDevices()
    }

    override fun subscribe () {
        // On each change the lists are reloaded. With no groups left, the groups are saved, and
        // monitoring is stopped in a coroutine before the start screen is opened on the UI
        // handler. If only this group is empty, the screen goes back.
        subscribeToCollect(ServiceRepository.shared.deviceGroupService.onDevicesListChanged) {
            loadDevices()
            if (ServiceRepository.shared.deviceGroupService.groups.isEmpty()){
                ServiceRepository.shared.deviceGroupService.saveGroups()
                viewModelScope.launch {
                    ServiceRepository.shared.monitoringService.stopMonitoring()
                    ServiceRepository.shared.uiHandler.syncCond {
                        navHelper.navigateAndClear("StartScreen")
                    }
                }
            } else if (group!!.devices.isEmpty()) {
               navigateBack()
            }
        }
    }

    fun gotoPairing() {
        navHelper.navigateTo("Pairing_Start")
    }

    /**
     * Forgets the partner missing from a binaural group: the group and its devices drop the
     * binaural group id, so the group is shown and stored as a single-device group.
     */
    fun forgetMissingDevice() {
        group.binauralGroupId = null
        // The side comes from the left device, else the right one, and is null when neither is
        // assigned.
        group.side = (group.leftDevice ?: group.rightDevice)?.side
        group.devices.forEach { it.binauralGroupId = null }
        ServiceRepository.shared.deviceGroupService.saveGroups()
        // Notifying after saving triggers the collector in subscribe, which reloads the lists.
        ServiceRepository.shared.deviceGroupService.notifyDeviceListChanged()
    }

    override fun navigateBack() {
       // Cancels the pending hide so it does not run after leaving the screen.
       _removeSnackBarTimer?.cancel()
       super.navigateBack()
    }
}
