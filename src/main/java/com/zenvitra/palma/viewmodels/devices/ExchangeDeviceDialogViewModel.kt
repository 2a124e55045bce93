/*
 * Backs a dialog that swaps the device on one side of the active group. It splits the group's
 * devices into left and right lists, keeps the serial number the user has picked, and hands that
 * serial to the group service for the chosen side. The lists are rebuilt on creation and again
 * each time the service emits a devices-list change.
 */
package com.zenvitra.palma.viewmodels.devices

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.zenvitra.palma.models.Group
import com.zenvitra.palma.models.InternalDevice
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.viewmodels.BaseViewModel
import com.galvemex.mobilesdk.common.Side

class ExchangeDeviceDialogViewModel : BaseViewModel() {
    var currentSerialNumber by mutableStateOf("")
        private set

    var activeGroup by mutableStateOf<Group?>(null)
        private set

    private val _leftDevices: MutableList<InternalDevice> = mutableListOf()
    val leftDevices: List<InternalDevice>
        get() =_leftDevices

    private var _rightDevices: MutableList<InternalDevice> = mutableListOf()
    val rightDevices: List<InternalDevice>
        get() = _rightDevices

    /**
     * Subscribes before the first load. activeGroup is read from the service only here, so later
     * group changes reach the device lists but not this field.
     */
    init {
        subscribe()

        activeGroup = ServiceRepository.shared.deviceGroupService.activeGroup.value

        reloadDevicesList()
    }

    override fun subscribe() {
        subscribeToCollect(ServiceRepository.shared.deviceGroupService.onDevicesListChanged) {
            reloadDevicesList()
        }
    }

    /**
     * A null group or device list leaves both lists empty, and a device whose side is neither LEFT
     * nor RIGHT appears in neither list.
     */
    private fun reloadDevicesList() {
        _leftDevices.clear()
        _leftDevices.addAll(ServiceRepository.shared.deviceGroupService.activeGroup.value?.devices?.filter { it.side == Side.LEFT }.orEmpty())
        _rightDevices.clear()
        _rightDevices.addAll(ServiceRepository.shared.deviceGroupService.activeGroup.value?.devices?.filter { it.side == Side.RIGHT }.orEmpty())
    }

    /**
     * Any side other than LEFT is treated as right. With no group or no device on that side, the
     * selection becomes an empty string.
     */
    fun initData (side: Side) {
        if (side == Side.LEFT) {
            if (currentSerialNumber != activeGroup?.leftDevice?.serialNumber) {
                currentSerialNumber = activeGroup?.leftDevice?.serialNumber ?: ""
            }
        } else {
            if (currentSerialNumber != activeGroup?.rightDevice?.serialNumber) {
                currentSerialNumber = activeGroup?.rightDevice?.serialNumber ?: ""
            }
        }
    }

    /**
     * Passes the current selection unchanged, as last set by initData or setSelection.
     */
    fun exchangeDeviceForSide(side: Side) {
        ServiceRepository.shared.deviceGroupService.exchangeDeviceForSide(side, currentSerialNumber)
    }

    fun setSelection(serialNumber: String) {
        currentSerialNumber = serialNumber
    }
    suspend fun stopMonitoring() {ServiceRepository.shared.monitoringService.stopMonitoring()}
    suspend fun startMonitoring() {ServiceRepository.shared.monitoringService.startMonitoring()}
}
