/*
 * Pairs a VolumeAction payload, not VolumeActionV2, with a fixed, serializable device object id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class SetEndUserAdjustmentActionDeviceObject(
    override val content: VolumeAction
) : SingularDeviceObject {
    /**
     * Same for every instance, whatever the content holds.
     */
    override val id: DeviceObjectId = DeviceObjectId.SET_END_USER_ADJUSTMENT_ACTION
}
