package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Use this action to mute or unmute the CROS streaming.
 *
 * @param content See [MuteAction]
 */
@Serializable
public data class SetCrosMuteActionDeviceObject(
    override val content: MuteAction
) : SingularDeviceObject {
    /**
     * Fixed for this type; declared outside the constructor, so data class equality and copy
     * ignore it.
     */
    override val id: DeviceObjectId = DeviceObjectId.SET_CROS_MUTE_ACTION
}
