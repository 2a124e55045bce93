/*
 * Serializable singular device object that carries a relative-strength action under a fixed id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class SetWindNoiseCancellerStrengthDeltaActionDeviceObject(
    override val content: SetRelativeStrengthAction,
) : SingularDeviceObject {
    /**
     * Declared in the body rather than the constructor, so constructing one needs only the
     * content.
     */
    override val id: DeviceObjectId = DeviceObjectId.SET_WIND_NOISE_CANCELLER_STRENGTH_DELTA_ACTION
}
