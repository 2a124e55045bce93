/*
 * Pairs a VolumeAction with the ambient-balance action id as a serializable singular device
 * object.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class SetAmbientBalanceActionDeviceObject(
    override val content: VolumeAction
) : SingularDeviceObject {
    /**
     * Set in the body rather than the constructor, so callers cannot choose another id.
     */
    override val id: DeviceObjectId = DeviceObjectId.SET_AMBIENT_BALANCE_ACTION
}
