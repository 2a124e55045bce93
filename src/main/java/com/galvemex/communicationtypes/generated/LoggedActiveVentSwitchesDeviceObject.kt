/*
 * Wraps an ActiveVentSwitches value as a singular device object whose id is always
 * LOGGED_ACTIVE_VENT_SWITCHES.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class LoggedActiveVentSwitchesDeviceObject(override val content: ActiveVentSwitches) : SingularDeviceObject {
    
    override val id: DeviceObjectId = DeviceObjectId.LOGGED_ACTIVE_VENT_SWITCHES
    
}
