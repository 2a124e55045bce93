/*
 * Converts a DeviceGroupService's groups to and from an AllGroupsDTO for storage. Saving maps
 * every group to a DTO and records the active group's ID. Loading replaces the service's groups,
 * reattaches left and right devices by serial number, and then activates a group.
 */
package com.zenvitra.palma.helpers

import com.zenvitra.palma.mappers.toGroup
import com.zenvitra.palma.mappers.toGroupDTO
import com.zenvitra.palma.models.storage.AllGroupsDTO
import com.zenvitra.palma.services.interfaces.DeviceGroupService

class StorageHelper {
    fun createAllGroupsStorage(deviceGroupService: DeviceGroupService) : AllGroupsDTO {
        val allGroupsDto = AllGroupsDTO()
        allGroupsDto.activeGroupID = deviceGroupService.activeGroup.value?.groupId

        deviceGroupService.groups.forEach { group ->
            allGroupsDto.groups.add(group.toGroupDTO())
        }

        return allGroupsDto
    }

    fun loadGroupsIntoService(service: DeviceGroupService, allGroups: AllGroupsDTO?) {
        // The clear runs even when allGroups is null, which leaves the service with no groups and
        // nothing activated.
        service.groups.clear()
        allGroups?.groups?.forEach { groupDTO ->
            service.groups.add(groupDTO.toGroup().apply {
                // The DTO keeps only serial numbers, so each side is matched against the group's
                // own devices; if nothing matches, that side is null.
                this.leftDevice = this.devices.firstOrNull { it.serialNumber == groupDTO.leftDevice  }
                this.rightDevice = this.devices.firstOrNull { it.serialNumber == groupDTO.rightDevice  }
            })
        }

        val activeGroupID = allGroups?.activeGroupID
        if (activeGroupID != null) {
            // If the stored ID matches no loaded group, activateGroup receives null; with no
            // stored ID, the first group is activated instead.
            val activeGroup = service.groups.firstOrNull { it.groupId == activeGroupID }
            service.activateGroup(activeGroup)
        } else {
            service.groups.firstOrNull()?.let {
                service.activateGroup(it)
            }
        }
    }

    companion object {
        const val devices_storage_key = "allDevices"
    }
}
