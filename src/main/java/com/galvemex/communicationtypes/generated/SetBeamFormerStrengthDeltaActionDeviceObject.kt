/*
 * Wraps a SetRelativeStrengthAction as a serializable singular device object whose id is always
 * SET_BEAM_FORMER_STRENGTH_DELTA_ACTION.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class SetBeamFormerStrengthDeltaActionDeviceObject(
    override val content: SetRelativeStrengthAction
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.SET_BEAM_FORMER_STRENGTH_DELTA_ACTION
}
