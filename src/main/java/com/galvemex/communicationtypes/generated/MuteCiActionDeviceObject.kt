/*
 * Pairs a MuteFlagsBox content with the fixed MUTE_CI_ACTION id as a serializable singular device
 * object.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class MuteCiActionDeviceObject(
    override val content: MuteFlagsBox
) : SingularDeviceObject {

    /**
     * Not a constructor parameter, so every instance carries this same id whatever its content.
     */
    override val id: DeviceObjectId = DeviceObjectId.MUTE_CI_ACTION
}
