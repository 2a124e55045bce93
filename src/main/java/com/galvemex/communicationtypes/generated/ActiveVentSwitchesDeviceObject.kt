/*
 * Wraps ActiveVentSwitches content as a singular device object.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class ActiveVentSwitchesDeviceObject(
    override val content : ActiveVentSwitches
) : SingularDeviceObject {

    /**
     * This is not a constructor parameter, so every instance carries the same id.
     */
    override val id : DeviceObjectId = DeviceObjectId.ACTIVE_VENT_SWITCHES
}
