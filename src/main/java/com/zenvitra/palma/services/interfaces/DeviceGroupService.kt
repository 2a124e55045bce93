/*
 * Manages groups of devices. It creates groups from discovered ones, chooses the active group,
 * adds, removes and swaps devices, and saves and loads the group list. The active group and a
 * device-list-changed signal are exposed as StateFlows for observers.
 */
package com.zenvitra.palma.services.interfaces

import com.zenvitra.palma.models.DiscoveredGroup
import com.zenvitra.palma.models.Group
import com.zenvitra.palma.models.InternalDevice
import com.zenvitra.palma.models.InternalDiscoveredDevice
import com.galvemex.mobilesdk.common.SMException
import com.galvemex.mobilesdk.common.Side
import java.util.UUID
import kotlinx.coroutines.flow.StateFlow

interface DeviceGroupService {
    fun removeGroup(group: Group)
    /**
     * Both arguments are nullable and side defaults to null, so callers may pass only the network
     * id.
     */
    fun getGroupByNetworkId(networkId: Int?, side: Side? = null): Group?
    fun getGroupByID(guid: String): Group?
    @Throws(SMException::class)
    fun createNewGroup(discoveredGroup: DiscoveredGroup, defCustomName: String): Group
    fun isNewGroup(discoveredGroup: DiscoveredGroup): Boolean
    fun activateGroup(group: Group?)
    fun activateGroupByID(groupID: UUID)
    fun saveGroups()
    fun changeGroupLabel(value: String, activeGroup: Group)
    fun activateDevice(device: InternalDevice, group: com.zenvitra.palma.models.Group)
    fun removeDevice(device: InternalDevice, group: com.zenvitra.palma.models.Group)
    /**
     * Suspending, so it can only be called from a coroutine or another suspend function.
     */
    suspend fun removeAllDevices()
    fun loadGroups()
    fun findDeviceBySerialNumber(serialNumber: String): InternalDevice?
    fun exchangeDeviceForSide(side: Side, deviceSerialNumber: String)
    @Throws(SMException::class)
    fun addDevice(device: InternalDiscoveredDevice): InternalDevice
    /**
     * Exposed as a mutable ArrayList in a var, so callers can both replace the list and change its
     * contents in place.
     */
    var groups: ArrayList<Group>
    val activeGroup: StateFlow<Group?>
    fun notifyDeviceListChanged()
    val onDevicesListChanged: StateFlow<Unit>
    fun getAllRIDs(): List<String>

}
