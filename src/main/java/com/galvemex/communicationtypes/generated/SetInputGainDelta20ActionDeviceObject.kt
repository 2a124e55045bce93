/*
 * Wraps one SetInputGainDelta20Action as a singular device object tagged with the
 * SET_INPUT_GAIN_DELTA20_ACTION identifier.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class SetInputGainDelta20ActionDeviceObject(
    public override val content: SetInputGainDelta20Action
) : SingularDeviceObject {
    public override val id: DeviceObjectId = DeviceObjectId.SET_INPUT_GAIN_DELTA20_ACTION
}
