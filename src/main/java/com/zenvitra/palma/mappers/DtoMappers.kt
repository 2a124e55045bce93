/*
 * Converts groups and their devices to and from the storage DTOs. Saving keeps only identifiers:
 * the group ids, the custom name, the left and right slots as serial numbers, and each device's
 * serial number and rid. Loading rebuilds each device from those two fields alone, with no product
 * id, no SDK object and a MONAURAL hearing system type.
 */
package com.zenvitra.palma.mappers

import com.zenvitra.palma.models.Group
import com.zenvitra.palma.models.InternalDevice
import com.zenvitra.palma.models.storage.GroupDTO
import com.zenvitra.palma.models.storage.InternalDeviceDTO
import com.zenvitra.palma.services.ServiceRepository
import com.galvemex.mobilesdk.services.common.HearingSystemType

fun Group.toGroupDTO(): GroupDTO {
    val groupDTO = GroupDTO()
    groupDTO.apply {
        binauralGroupId = this@toGroupDTO.binauralGroupId
        customName = this@toGroupDTO.customName
        leftDevice = this@toGroupDTO.leftDevice?.serialNumber
        rightDevice = this@toGroupDTO.rightDevice?.serialNumber
        groupID = this@toGroupDTO.groupId
        // Every device in the group's list is stored, in list order, whether or not it sits in a
        // left or right slot.
        devices.forEach {
            internalDevices.add(it.toInternalDeviceDTO())
        }
    }

    return groupDTO
}

fun InternalDevice.toInternalDeviceDTO(): InternalDeviceDTO {
    val internalDeviceDTO = InternalDeviceDTO()
    internalDeviceDTO.apply {
        serialNumber = this@toInternalDeviceDTO.serialNumber
        rid = this@toInternalDeviceDTO.rid
    }

    return internalDeviceDTO
}

fun GroupDTO.toGroup(): Group {
    val group = Group(
        groupId = groupID,
        binauralGroupId = binauralGroupId,
        customNameParam = customName
    )
    // Each device gets the group's binauralGroupId. The stored leftDevice and rightDevice serials
    // are not read here, so the rebuilt group has both slots unset.
    internalDevices.forEach {
        group.addDevice(it.toInternalDevice(group.binauralGroupId, it.rid))
    }

    return group
}

/**
 * binauralGroupId and rid come from the caller rather than the DTO; toGroup passes the group's id
 * and the DTO's own rid.
 */
fun InternalDeviceDTO.toInternalDevice(binauralGroupId: Int?, rid: String?): InternalDevice {
    return InternalDevice(
        serialNumber = this.serialNumber,
        binauralGroupId = binauralGroupId,
        productId = null,
        sdkDevice = null,
        rid = rid,
        hearingSystemType = HearingSystemType.MONAURAL,
        logger = ServiceRepository.shared.logger,
        handler = ServiceRepository.shared.asyncHandler
    )
}
