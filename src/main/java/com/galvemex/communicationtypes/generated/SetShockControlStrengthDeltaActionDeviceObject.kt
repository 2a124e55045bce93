/*
 * Wraps a SetRelativeStrengthAction payload as a serializable single device object for shock
 * control.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class SetShockControlStrengthDeltaActionDeviceObject(
    override val content: SetRelativeStrengthAction
) : SingularDeviceObject {
    /**
     * The id is not a constructor parameter, so every instance, copies included, carries this
     * value.
     */
    override val id: DeviceObjectId = DeviceObjectId.SET_SHOCK_CONTROL_STRENGTH_DELTA_ACTION
}
