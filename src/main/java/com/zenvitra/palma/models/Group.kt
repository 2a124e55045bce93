/*
 * Models a group of paired devices, with the full list in a Compose state list and the left and
 * right slots in observable state. Removing devices also drops their rid cache entries, and
 * removeAllDevices unpairs them as well. syncWithSDK copies changed sides from the SDK pairing
 * service and then calls sideChanged. sideChanged reassigns the slots, then saves the groups and
 * notifies listeners through deviceGroupService.
 */
package com.zenvitra.palma.models

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.zenvitra.palma.services.ServiceRepository
import com.galvemex.mobilesdk.GalvemexMobile
import com.galvemex.mobilesdk.common.Side

import java.util.UUID

class Group(
    groupId: UUID? = null,
    var binauralGroupId: Int?,
    customNameParam: String = ""
) {
    var side: Side? = null

    var leftDevice: InternalDevice? by mutableStateOf(null)
    var rightDevice: InternalDevice? by mutableStateOf(null)
    var customName: String by mutableStateOf(customNameParam)
    private val _devices = mutableStateListOf<InternalDevice>()
    var devices: List<InternalDevice> by mutableStateOf(_devices)
    /**
     * A group built without an id gets a new random UUID.
     */
    var groupId: UUID = groupId ?: UUID.randomUUID()

    fun isBinauralFitted(): Boolean {
        // True when either slot's device has a binaural group id; with both slots empty it is
        // false.
        return leftDevice?.binauralGroupId != null || rightDevice?.binauralGroupId != null
    }

    /**
     * Fills neither the left nor the right slot; those are set separately from the list.
     */
    fun addDevice(device: InternalDevice) {
        side = if (device.binauralGroupId == null) device.side else null
        _devices.add(device)
    }

    /**
     * Returns the left device, or else the right one, only for a non-binaural group; otherwise
     * null.
     */
    fun getSingleDevice(): InternalDevice? {
        return if (!isBinauralFitted()) {
            leftDevice ?: rightDevice
        } else null
    }

    /**
     * Returns true only when the removed device held a slot. That slot is refilled with the first
     * remaining device reporting the same side, or set to null. List removal uses equality, while
     * the slot check uses the serial number.
     */
    fun removeDevice(device: InternalDevice): Boolean {
        ServiceRepository.shared.ridService.removeFromCache(device.serialNumber)
        _devices.remove(device)
        var removedSide = false

        leftDevice?.let {
            if (device.serialNumber == it.serialNumber) {
                leftDevice = _devices.firstOrNull { it.side == Side.LEFT}
                removedSide = true
            }
        }
        rightDevice?.let {
            if (device.serialNumber == it.serialNumber) {
                rightDevice = _devices.firstOrNull { it.side == Side.RIGHT}
                removedSide = true
            }
        }
        return removedSide
    }

    fun removeAllDevices() {
        _devices.forEach {
            ServiceRepository.shared.pairingService.unpairDevice(it)
            ServiceRepository.shared.ridService.removeFromCache(it.serialNumber)
        }
        _devices.clear()
        leftDevice = null
        rightDevice = null
        side = null
    }

    fun updateRid(serialNumber: String, RID: String) {
        _devices.firstOrNull { it.serialNumber == serialNumber }?.let {
            // An empty RID is ignored, so a stored rid is never cleared this way; an unknown
            // serial number changes nothing.
            if (RID.isNotEmpty()) {
                it.rid = RID
            }
        }
    }

    fun resetConnectionError() {
        leftDevice?.resetError()
        rightDevice?.resetError()
    }

    fun sideChanged(){
        // Clears each slot whose device no longer reports that slot's side before either move, so
        // two devices that swapped sides trade places.
        var tempRightDevice: InternalDevice? = null
        rightDevice?.let {
            if (it.side != Side.RIGHT) {
                tempRightDevice = it
                rightDevice = null
            }
        }

        var tempLeftDevice: InternalDevice? = null
        leftDevice?.let {
            if (it.side != Side.LEFT) {
                tempLeftDevice = it
                leftDevice = null
            }
        }

        // Example: left holds a device now reporting RIGHT, and right still holds a RIGHT device.
        // Left is cleared, right is occupied, so the moved device stays in the list but in no
        // slot.
        if (tempRightDevice != null && leftDevice == null) {
            leftDevice = tempRightDevice
        }
        if (tempLeftDevice != null && rightDevice == null) {
            rightDevice = tempLeftDevice
        }

        ServiceRepository.shared.deviceGroupService.saveGroups()
        ServiceRepository.shared.deviceGroupService.notifyDeviceListChanged()
    }

    fun syncWithSDK() {
        val pairingService = GalvemexMobile.shared.pairingService
        var isChanged = false

        devices.forEach {
            val sdkDevice = pairingService.pairedDevices.value.firstOrNull { device ->
                device.serialNumber == it.serialNumber
            }
            // Devices with no side yet are skipped, so only a change to a known side triggers
            // sideChanged.
            if (sdkDevice != null &&
                it.side != null &&
                it.side != sdkDevice.side) {

                it.side = sdkDevice.side
                isChanged = true
            }
        }
        if (isChanged) {
            sideChanged()
        }
    }

    fun getAllRIDs(): List<String> {
        val result = mutableListOf<String>()
        // Devices without a rid are skipped, so the result can be shorter than devices.
        devices.forEach { device ->
            device.rid?.let {
                result.add(it)
            }
        }

        return result
    }

    fun getDeviceBySerialNumber(serialNumber: String): InternalDevice? {
        return devices.firstOrNull { it.serialNumber == serialNumber }
    }
}
