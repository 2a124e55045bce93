/*
 * Device object that carries a time in seconds and always uses the TIME_SINCE_REBOOT identifier.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class TimeSinceRebootDeviceObject(
    override val content: TimeInSeconds
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.TIME_SINCE_REBOOT
}
