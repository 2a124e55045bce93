/*
 * Wraps a SetRelativeStrengthAction payload as a serializable single device object.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class SetFastGainWeightStrengthDeltaActionDeviceObject(
    override val content: SetRelativeStrengthAction,
) : SingularDeviceObject {
    /**
     * Set in the body, not the constructor, so only content differs between instances.
     */
    override val id: DeviceObjectId = DeviceObjectId.SET_FAST_GAIN_WEIGHT_STRENGTH_DELTA_ACTION
}
