/*
 * Same shape as SetAmbientBalanceActionDeviceObject, but it carries a VolumeActionV2 and the V2
 * ambient-balance id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class SetAmbientBalanceActionV2DeviceObject(
    override val content: VolumeActionV2
) : SingularDeviceObject {
    /**
     * Fixed in the body, so every instance reports this id whatever its content.
     */
    override val id: DeviceObjectId = DeviceObjectId.SET_AMBIENT_BALANCE_ACTION_V2
}
