/*
 * Wraps a VolumeActionV2 payload as a serializable single device object.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class SetEndUserAdjustmentActionV2DeviceObject(
    override val content: VolumeActionV2,
) : SingularDeviceObject {
    /**
     * Not a constructor parameter, so every instance carries this same identifier.
     */
    override val id: DeviceObjectId = DeviceObjectId.SET_END_USER_ADJUSTMENT_ACTION_V2
}
