/*
 * Wraps a VolumeActionV2 as a serializable singular device object tagged
 * SET_CROS_BALANCE_ACTION_V2.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class SetCrosBalanceActionV2DeviceObject public constructor(
    public override val content: VolumeActionV2,
) : SingularDeviceObject {
    /**
     * Fixed for every instance and kept out of the constructor, so equality depends on content
     * alone.
     */
    public override val id: DeviceObjectId = DeviceObjectId.SET_CROS_BALANCE_ACTION_V2
}
