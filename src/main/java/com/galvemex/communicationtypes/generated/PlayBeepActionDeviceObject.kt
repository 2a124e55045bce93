/*
 * Serializable singular device object whose content is typed as Void and whose id is fixed to the
 * beep action.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class PlayBeepActionDeviceObject(
    override val content: Void
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.PLAY_BEEP_ACTION
}
