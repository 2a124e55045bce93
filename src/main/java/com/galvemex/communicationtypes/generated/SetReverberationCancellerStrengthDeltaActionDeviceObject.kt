/*
 * Pairs a SetRelativeStrengthAction payload with the fixed device object identifier for the
 * reverberation canceller strength delta action, as a serializable SingularDeviceObject.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject

import kotlinx.serialization.Serializable

@Serializable
data class SetReverberationCancellerStrengthDeltaActionDeviceObject public constructor(override val content: SetRelativeStrengthAction) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.SET_REVERBERATION_CANCELLER_STRENGTH_DELTA_ACTION
}
