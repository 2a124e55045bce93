/*
 * Serializable singular device object that pairs an AbsoluteStrength with the fixed clarity
 * control strength action id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class SetClarityControlStrengthActionDeviceObject(
    override val content: AbsoluteStrength,
) : SingularDeviceObject {
    /**
     * Declared in the body, so data-class equality and copy use content alone.
     */
    override val id: DeviceObjectId = DeviceObjectId.SET_CLARITY_CONTROL_STRENGTH_ACTION
}
