/*
 * Keeps hearing device groups and one active group in memory for a simulated setup, where loading
 * and saving do nothing. createNewGroup turns a discovered group into a Group from its paired
 * devices, fills the left and right slots and gives it a unique name. addDevice then attaches
 * further devices to the group whose binaural id and side match. Adding and removing devices or
 * groups, and notifyDeviceListChanged, signal observers through the event flow, but activation,
 * relabelling and slot changes do not. The first group created becomes active, and a removed
 * active group is replaced by the first remaining one.
 */
package com.zenvitra.palma.services.implementations.simulated

import com.zenvitra.palma.common.EventStateFlow
import com.zenvitra.palma.common.helpers.DeviceInfoHelper
import com.zenvitra.palma.mappers.toInternalDevice
import com.zenvitra.palma.models.DiscoveredGroup
import com.zenvitra.palma.models.Group
import com.zenvitra.palma.models.InternalDevice
import com.zenvitra.palma.models.InternalDeviceState
import com.zenvitra.palma.models.InternalDiscoveredDevice
import com.zenvitra.palma.models.InternalDiscoveredDeviceState
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.implementations.BaseService
import com.zenvitra.palma.services.interfaces.DeviceGroupService
import com.galvemex.mobilesdk.common.SMException
import com.galvemex.mobilesdk.common.Side
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SimulatedDeviceGroupService : BaseService(), DeviceGroupService {

    private var _activeGroup = MutableStateFlow<Group?>(null)
    override val activeGroup: StateFlow<Group?> = _activeGroup.asStateFlow()

    override var groups: ArrayList<Group> = arrayListOf()

    private var _devicesListChanged: EventStateFlow = EventStateFlow()

    override val onDevicesListChanged = _devicesListChanged.asStateFlow()

    private val infoHelper : DeviceInfoHelper = DeviceInfoHelper()

    init {
        // loadGroups is empty here, so the service always starts with no groups.
        loadGroups()
    }

    override fun addDevice(device: InternalDiscoveredDevice): InternalDevice {
        // A group matches when binauralGroupId is equal and either the group has no side or its
        // side equals the device's; getGroupByNetworkId and isNewGroup use the same rule.
        var group = groups.firstOrNull { it.binauralGroupId == device.binauralGroupId && (it.side == null || it.side == device.side) }

        var newDevice: InternalDevice? = null
        if (group != null) {

            newDevice = device.toDevice()
            group.addDevice(newDevice)
            // A side slot is filled only when it is empty, so an existing left or right device
            // stays selected.
            if (group.rightDevice == null && newDevice.side == Side.RIGHT) {
                group.rightDevice = newDevice
            } else if (group.leftDevice == null && newDevice.side == Side.LEFT) {
                group.leftDevice = newDevice
            }

        }

        // Observers are notified even when no group matched and the call throws below.
        _devicesListChanged.notifyObservers()

        // Throws when no matching group exists, so callers never receive null.
        newDevice?.let {
            return it
        } ?: run { throw IllegalArgumentException("Invalid internal devices passed into addDevice function. serialNumber: ${device.serialNumber}") }
    }

    override fun getGroupByNetworkId(networkId: Int?, side: Side?): Group? {
        return groups.firstOrNull { it.binauralGroupId == networkId && (it.side == null || it.side == side) }
    }

    override fun isNewGroup(discoveredGroup: DiscoveredGroup): Boolean {
        // True exactly when getGroupByNetworkId would return null for the same id and side.
        return groups.firstOrNull { it.binauralGroupId == discoveredGroup.binauralGroupId && (it.side == null || it.side == discoveredGroup.side) } == null
    }

    @Throws(SMException::class)
    override fun createNewGroup(discoveredGroup: DiscoveredGroup, defCustomName: String): Group {

        val newGroup = Group(binauralGroupId = discoveredGroup.binauralGroupId)
        // Devices in any state other than PAIRED are left out, so a group can be created with no
        // devices and empty side slots.
        discoveredGroup.devices.filter { it.deviceState == InternalDiscoveredDeviceState.PAIRED }.forEach { discoveredDevice -> newGroup.addDevice(discoveredDevice.toInternalDevice()) }

        if (newGroup.devices.any { it.side == Side.LEFT }) {
            newGroup.leftDevice = newGroup.devices.firstOrNull { it.side == Side.LEFT }
        }
        if (newGroup.devices.any { it.side == Side.RIGHT }) {
            newGroup.rightDevice = newGroup.devices.firstOrNull { it.side == Side.RIGHT }
        }

        var customNameIndex = 1
        var proposedCustomName = defCustomName
        // For a default name "Group" that is taken, the index goes to 2, giving "Group 02", then
        // "Group 03"; two-digit indexes are not padded, e.g. "Group 10", and "01" is never
        // produced.
        while (groups.firstOrNull{ it.customName == proposedCustomName } != null) {
            customNameIndex++
            var customNameIndexString = customNameIndex.toString()
            if (customNameIndexString.length < 2) customNameIndexString = customNameIndexString.padStart(2, '0')
            proposedCustomName = "$defCustomName $customNameIndexString"
        }

        newGroup.customName = proposedCustomName
        groups.add(newGroup)

        // Only a group created while none is active becomes active; later groups need
        // activateGroup or activateGroupByID.
        if (_activeGroup.value == null) {
            _activeGroup.value = newGroup
        }
        saveGroups()

        return newGroup
    }

    override fun getAllRIDs(): List<String> {

        return emptyList()

    }

    override fun notifyDeviceListChanged() {
        _devicesListChanged.notifyObservers()
    }

    override fun getGroupByID(guid: String): Group? {
        return groups.firstOrNull { it.groupId.toString() == guid }
    }

    override suspend fun removeAllDevices() {
        // Each group is emptied before the list is cleared, so Group objects still referenced
        // elsewhere hold no devices.
        groups.forEach{ it.removeAllDevices() }
        groups.clear()
        _activeGroup.value = null

        _devicesListChanged.notifyObservers()
    }

    override fun removeGroup(group: Group) {
        group.removeAllDevices()
        groups.remove(group)
        // If the removed group was active, the first remaining group takes its place, or null when
        // none remain.
        if (activeGroup.value == group) _activeGroup.value = groups.firstOrNull()

        _devicesListChanged.notifyObservers()
    }

    override fun removeDevice(device: InternalDevice, group: Group) {
        group.removeDevice(device)
        // The group is removed only once its last device is gone.
        if (group.devices.isEmpty()) {
            groups.remove(group)
            if (_activeGroup.value == group) _activeGroup.value = groups.firstOrNull()
        }

        _devicesListChanged.notifyObservers()
    }

    override fun activateGroup(group: Group?) {
        _activeGroup.value = group
    }

    override fun exchangeDeviceForSide(side: Side, deviceSerialNumber: String) {
        if (side == Side.LEFT) {
            // Reassigns only when the serial differs; if no device in the active group has that
            // serial the slot becomes null, and with no active group nothing happens.
            if (activeGroup.value?.leftDevice?.serialNumber != deviceSerialNumber) {
                activeGroup.value?.leftDevice = activeGroup.value?.devices?.firstOrNull { it.serialNumber == deviceSerialNumber }
            }
        } else {
            if (activeGroup.value?.rightDevice?.serialNumber != deviceSerialNumber) {
                activeGroup.value?.rightDevice = activeGroup.value?.devices?.firstOrNull { it.serialNumber == deviceSerialNumber }
            }
        }
    }

    override fun changeGroupLabel(value: String, activeGroup: Group) {
        activeGroup.customName = value
    }

    override fun activateGroupByID(groupID: UUID) {
        // Does nothing when no group is active or the id is already active; an unknown id leaves
        // no group active.
        if (activeGroup.value != null && activeGroup.value?.groupId != groupID) {
            _activeGroup.value = groups.firstOrNull { it.groupId == groupID }
            // Both side devices of the newly active group are set to STOPPED.
            activeGroup.value?.leftDevice?.deviceState = InternalDeviceState.STOPPED
            activeGroup.value?.rightDevice?.deviceState = InternalDeviceState.STOPPED
        }
    }

    override fun activateDevice(device: InternalDevice, group: Group) {
        // A device whose side is neither LEFT nor RIGHT changes nothing.
        if (device.side == Side.LEFT && group.leftDevice != device) {
            group.leftDevice = device
        } else if (device.side == Side.RIGHT && group.rightDevice != device) {
            group.rightDevice = device
        }
    }

    override fun loadGroups() {
        // Nothing to do here
    }

    override fun saveGroups() {
        // Nothing to do here
    }

    override fun findDeviceBySerialNumber(serialNumber: String): InternalDevice? {
        // Searches every group in list order, not only the active one, and returns the first
        // device with that serial.
        groups.forEach { group ->
            group.devices.firstOrNull { it.serialNumber == serialNumber }?.let {
                return it
            }
        }
        return null
    }

    // Private helper
    private fun InternalDiscoveredDevice.toDevice() : InternalDevice {
        // Image and image size are both looked up by hardware type, which is null when productId
        // is null; logger and handler come from the shared repository.
        return InternalDevice(serialNumber, bluetoothName, infoHelper.getDeviceImage(productId?.hardwareType),
            infoHelper.getDeviceImageSize(productId?.hardwareType), binauralGroupId, side, productId, batteryLevel, null, deviceTypeName, hearingSystemType, logger = ServiceRepository.shared.logger, handler = ServiceRepository.shared.asyncHandler)
    }
}
