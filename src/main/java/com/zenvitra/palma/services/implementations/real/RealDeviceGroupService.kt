/*
 * Keeps the list of device groups and the active group, and exposes both the active group and a
 * device-list-changed event as state flows. Groups are restored from stored JSON when the service
 * is built, then matched against the SDK's paired devices, and most changes are written back as
 * JSON. A device or discovered group belongs to a group when their binauralGroupId values are
 * equal and the group's side is null or equal to theirs. Removing devices also goes through the
 * pairing service.
 */
package com.zenvitra.palma.services.implementations.real

import com.zenvitra.palma.common.EventStateFlow
import com.zenvitra.palma.common.helpers.DeviceInfoHelper
import com.zenvitra.palma.helpers.StorageHelper
import com.zenvitra.palma.mappers.toInternalDevice
import com.zenvitra.palma.models.DiscoveredGroup
import com.zenvitra.palma.models.Group
import com.zenvitra.palma.models.InternalDevice
import com.zenvitra.palma.models.InternalDeviceState
import com.zenvitra.palma.models.InternalDiscoveredDevice
import com.zenvitra.palma.models.InternalDiscoveredDeviceState
import com.zenvitra.palma.models.storage.AllGroupsDTO
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.implementations.BaseService
import com.zenvitra.palma.services.interfaces.DeviceGroupService
import com.google.gson.Gson
import com.galvemex.mobilesdk.GalvemexMobile
import com.galvemex.mobilesdk.common.SMException
import com.galvemex.mobilesdk.common.Side
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.UUID

class RealDeviceGroupService : BaseService(), DeviceGroupService {
    companion object {
        const val TAG = "DeviceGroupService"
    }

    /**
     * Stays null until createNewGroup sets it while no group is active, or until one of the
     * activate methods sets it.
     */
    private var _activeGroup: MutableStateFlow<Group?> = MutableStateFlow(null)
    override val activeGroup: StateFlow<Group?> = _activeGroup.asStateFlow()

    /**
     * Order matters: every lookup uses firstOrNull, so the earliest matching group wins, and the
     * active-group fallbacks pick the first remaining group.
     */
    override var groups: ArrayList<Group> = arrayListOf()

    /**
     * notifyObservers on this object is what drives onDevicesListChanged; add, remove and the
     * explicit notify method call it.
     */
    private var _devicesListChanged: EventStateFlow = EventStateFlow()
    override val onDevicesListChanged: StateFlow<Unit> = _devicesListChanged.asStateFlow()

    private val infoHelper = DeviceInfoHelper()

    /**
     * Runs after the property initializers above, so groups already exists when loadGroups clears
     * and refills it. The storage service must be usable when this class is built.
     */
    init {
        // restore the stored groups
        loadGroups()
    }

    @Throws(SMException::class)
    override fun addDevice(device: InternalDiscoveredDevice): InternalDevice {
        // find the right group
        var returnDevice: InternalDevice? = null
        // Example: a group with id 5 and a null side takes both a left and a right device with id
        // 5, but a group with id 5 and side LEFT rejects a RIGHT device.
        groups.firstOrNull { it.binauralGroupId == device.binauralGroupId && (it.side == null || it.side == device.side) }?.let { group ->

            val internalDevice = device.toInternalDevice()
            returnDevice = internalDevice

                // The device is always added to the list. The left and right slots are filled only
                // while empty, so a device already in a slot keeps it.
                group.addDevice(internalDevice)

            // set the left and right devices
            if (group.rightDevice == null && internalDevice.side == Side.RIGHT)
                group.rightDevice = internalDevice
            else if (group.leftDevice == null && internalDevice.side == Side.LEFT)
                group.leftDevice = internalDevice
        }
        // Observers are notified even when no group matched and the exception below is thrown.
        _devicesListChanged.notifyObservers()

        // if all goes as planned we should always return
        if (returnDevice == null){
            // There is no group to add to, so the caller must create one first, for example
            // through isNewGroup and createNewGroup.
            throw IllegalArgumentException("Invalid internal devices passed into addDevice function. serialNumber: ${device.serialNumber}")
        }
        return returnDevice!!
    }

    override fun getGroupByNetworkId(networkId: Int?, side: Side?): Group? {
        // Same matching rule as addDevice. A null networkId only matches groups whose
        // binauralGroupId is also null.
        return groups.firstOrNull { it.binauralGroupId == networkId && (it.side == null || it.side == side) }
    }

    override fun getAllRIDs(): List<String>{

        // A null rid adds an empty string, so the list has one entry per device across all groups
        // and may hold blanks or repeats.
        val rids = arrayListOf<String>()
        groups.forEach { group ->

            group.devices.forEach { device ->
                rids.add(device.rid ?: "")
            }
        }

        return rids
    }

    override fun isNewGroup(discoveredGroup: DiscoveredGroup): Boolean {
        // A false result means addDevice would find a group for this discovered group's devices.
        groups.firstOrNull { it.binauralGroupId == discoveredGroup.binauralGroupId && (it.side == null || it.side == discoveredGroup.side) }?.let {
            return false
        }

        return true
    }

    @Throws(SMException::class)
    override fun createNewGroup (discoveredGroup: DiscoveredGroup, defCustomName: String): Group {
        val group = Group(binauralGroupId = discoveredGroup.binauralGroupId)
        // Only PAIRED discovered devices are kept, so the new group can end up with no devices at
        // all.
        discoveredGroup.devices.filter { it.deviceState == InternalDiscoveredDeviceState.PAIRED }.forEach {
            group.addDevice(it.toInternalDevice())
        }

        group.devices.firstOrNull { it.side == Side.LEFT }?.let {
            group.leftDevice = it
        }

        group.devices.firstOrNull { it.side == Side.RIGHT }?.let {
            group.rightDevice = it
        }

        // Names are made unique by exact, case-sensitive comparison. Example: if "Home" is taken,
        // counter goes to 2 and gives "Home 02", then "Home 03". "Home 01" is never produced.
        var tempCustomName = defCustomName
        var counter = 1
        // check if tempCustomName exists
        while (groups.firstOrNull { it.customName == tempCustomName } != null){
            tempCustomName = "$defCustomName ${(++counter).toString().padStart(2, '0')}"
        }
        group.customName = tempCustomName

        groups.add(group)

        // The first group created while none is active becomes the active one.
        if (_activeGroup.value == null)
            _activeGroup.value = group

        saveGroups()
        return group
    }

    override fun getGroupByID(guid: String): Group? {

        // find in the list
        groups.firstOrNull { it.groupId.toString() == guid }?.let { grp ->
            return grp
        }

        return null
    }

    override fun saveGroups() {
        // The storage DTO is built from this service's current state, which is why this is passed
        // in.
        val allGroupStorages = StorageHelper().createAllGroupsStorage(this)

        // serialize the allGroupsStorage into json
        val json = Gson().toJson(allGroupStorages)
        ServiceRepository.shared.storageService.storeAllGroups(json)
    }

    override fun loadGroups() {
        // remove all groups
        groups.clear()

        // load the stored groups json
        val allGroupsData = ServiceRepository.shared.storageService.loadAllGroups()
        // An empty stored string leaves groups empty with nothing logged. Exceptions from parsing,
        // loading or the SDK sync are caught below and only logged.
        if (allGroupsData.isNotEmpty()) {
            try {
                val allGroupsStorage = Gson().fromJson(allGroupsData, AllGroupsDTO::class.java)
                if (allGroupsStorage != null) {
                    StorageHelper().loadGroupsIntoService(this, allGroupsStorage)

                    if (groups.any()) {
                        syncWithSDK()
                    }
                } else {
                    ServiceRepository.shared.logger.error(
                        TAG,
                        "Unable to deserialize all groups data : $allGroupsData"
                    )
                }
            } catch (e: Exception) {
                ServiceRepository.shared.logger.error(
                    TAG,
                    "Deserialization error : ${e.localizedMessage}"
                )
            }
        }
    }

    override suspend fun removeAllDevices() {
        // remove everything, including the devices paired in the SDK
        groups.forEach {
            // Each group clears its own devices before the list is emptied. Unpairing in the SDK
            // happens last, after the empty state has been saved.
            it.removeAllDevices()
        }

        groups.clear()
        _activeGroup.value = null
        saveGroups()
        ServiceRepository.shared.pairingService.removeAllPairedDevice()
    }

    override fun activateGroup(group: Group?) {
        _activeGroup.value = group
    }

    override fun exchangeDeviceForSide(side: Side, deviceSerialNumber: String) {
        if (side == Side.LEFT) {
            // With no active group, the safe calls make this do nothing. The slot is only
            // reassigned when the serial number differs.
            if (activeGroup.value?.leftDevice?.serialNumber != deviceSerialNumber) {
                activeGroup.value?.leftDevice = activeGroup.value?.getDeviceBySerialNumber(deviceSerialNumber)
            }
        } else {
            if (activeGroup.value?.rightDevice?.serialNumber != deviceSerialNumber) {
                activeGroup.value?.rightDevice = activeGroup.value?.getDeviceBySerialNumber(deviceSerialNumber)
            }
        }
    }

    override fun changeGroupLabel(value: String, activeGroup: Group) {
        // check if the value exist as set
        groups.forEach { group ->
            if (group != activeGroup) {
                // The check is case-insensitive and skips the group being renamed. Example:
                // renaming to "home" while another group is "Home" returns silently, without
                // changing or saving anything.
                if (group.customName.uppercase() == value.uppercase()) return
            }
        }

        activeGroup.customName = value
        saveGroups()
    }

    override fun activateGroupByID(groupID: UUID) {
        val current = activeGroup.value
        // Nothing happens when the requested group is already active.
        if (current?.groupId == groupID) return

        // An unknown id makes the active group null.
        _activeGroup.value = groups.firstOrNull { it.groupId == groupID }

        // stop all devices
        activeGroup.value?.leftDevice?.deviceState = InternalDeviceState.STOPPED
        activeGroup.value?.rightDevice?.deviceState = InternalDeviceState.STOPPED

        saveGroups()
    }

    override fun removeDevice(device: InternalDevice, group: Group) {
        group.removeDevice(device)
        ServiceRepository.shared.pairingService.unpairDevice(device)

        // A group that has lost its last device is dropped. If it was active, the first remaining
        // group takes over, or null when none remain.
        if (group.devices.isEmpty()) {
            groups.remove(group)
            if (activeGroup.value == group)
                _activeGroup.value = groups.firstOrNull()
        }

        saveGroups()
        _devicesListChanged.notifyObservers()
    }

    override fun removeGroup(group: Group) {
        group.removeAllDevices()
        groups.remove(group)
        // Clearing to null when the list is empty comes first. Otherwise the active group is
        // replaced only if it was the one removed.
        if (groups.isEmpty()) {
            _activeGroup.value = null
        } else {
            if (activeGroup.value == group)
                _activeGroup.value = groups.firstOrNull()
        }

        saveGroups()
        _devicesListChanged.notifyObservers()
    }

    override fun notifyDeviceListChanged() {
        _devicesListChanged.notifyObservers()
    }

    override fun activateDevice(device: InternalDevice, group: Group) {
        if (device.side == Side.LEFT) {
            // A device whose side is null changes neither slot.
            if (group.leftDevice != device) group.leftDevice = device
        } else if (device.side == Side.RIGHT) {
            if (group.rightDevice != device) group.rightDevice = device
        }
    }

    override fun findDeviceBySerialNumber(serialNumber: String): InternalDevice? {
        // Groups are searched in list order, and the first device with this serial number wins.
        groups.flatMap { it.devices }.firstOrNull { it.serialNumber == serialNumber }?.let {
            return it
        }

        return null
    }

    // region helpers

    @Throws(SMException::class)
    private fun syncWithSDK() {
        // The paired devices are read from the SDK pairing service's current flow value.
        val sdkService = GalvemexMobile.shared.pairingService

        var removingNeeded = false
        groups.forEach { grp ->

            if (grp.devices.isEmpty()) {
                removingNeeded = true
            }

            var sideChanged = false
            grp.devices.forEach { dvc ->

                // sync with SDK
                sdkService.pairedDevices.value.firstOrNull { it.serialNumber == dvc.serialNumber }
                    ?.let { foundDevice ->
                        if (dvc.side != null && dvc.side != foundDevice.side) {
                            sideChanged = true
                        }

                        dvc.productId = foundDevice.productId
                        dvc.bluetoothName = foundDevice.bluetoothName
                        // productId was copied from the SDK device just above and is dereferenced
                        // with !!, so a null productId throws NullPointerException here.
                        dvc.deviceImage = infoHelper.getDeviceImage(dvc.productId!!.hardwareType)
                        dvc.deviceImageSize = infoHelper.getDeviceImageSize(dvc.productId!!.hardwareType)
                        dvc.side = foundDevice.side
                        dvc.sdkDevice = foundDevice
                        dvc.deviceTypeName =
                            infoHelper.getDeviceName(dvc.productId!!.hardwareType)
                        dvc.hearingSystemType = foundDevice.hearingSystemType
                    } ?: let {
                    // A device missing from the SDK's paired list only raises the flag. Whether it
                    // is then removed depends on isValid below.
                    removingNeeded = true
                }
            }

            if (sideChanged) {
                grp.sideChanged()
            }
        }

        // remove invalid devices
        if (removingNeeded) {

            // filter makes a copy, so devices can be removed from the group while this loop runs,
            // and each removed device is also unpaired.
            groups.forEach { grp ->
                grp.devices.filter { !it.isValid() }.forEach { dvc ->
                    grp.removeDevice(dvc)
                    ServiceRepository.shared.pairingService.unpairDevice(dvc)
                }
            }

            // remove empty groups
            groups.filter { it.devices.isEmpty() }.forEach { grp ->
                removeGroup(grp)
            }
        }
    }
    // endregion
}
