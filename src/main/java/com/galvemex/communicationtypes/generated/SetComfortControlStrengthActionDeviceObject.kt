/*
 * Serializable singular device object that pairs an AbsoluteStrength with the fixed comfort
 * control strength action id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class SetComfortControlStrengthActionDeviceObject(
    override val content: AbsoluteStrength,
) : SingularDeviceObject {
    /**
     * Not a constructor parameter, so equals, hashCode and copy ignore it.
     */
    override val id: DeviceObjectId = DeviceObjectId.SET_COMFORT_CONTROL_STRENGTH_ACTION
}
