/*
 * Ties the reboot action id to a single reboot-mode box as its content, forming one device object.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class RebootActionDeviceObject(override val content: RebootModeTypeBox) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.REBOOT_ACTION
}
