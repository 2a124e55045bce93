/*
 * Serializable singular device object that wraps a SetInputGainDelta20ActionV2 payload under a
 * fixed id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class SetInputGainDelta20ActionV2DeviceObject(
    override val content: SetInputGainDelta20ActionV2,
) : SingularDeviceObject {
    /**
     * Declared in the body, so data-class equals and copy skip it, and every instance has this id.
     */
    override val id: DeviceObjectId = DeviceObjectId.SET_INPUT_GAIN_DELTA20_ACTION_V2
}
