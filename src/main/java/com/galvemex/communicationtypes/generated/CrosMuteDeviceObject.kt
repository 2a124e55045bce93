/*
 * Wraps a MuteState as a serializable singular device object tagged with the fixed mute id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class CrosMuteDeviceObject(
    override val content: MuteState
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.CROS_MUTE
}
