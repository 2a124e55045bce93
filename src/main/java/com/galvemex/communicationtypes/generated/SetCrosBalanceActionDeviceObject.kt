/*
 * Wraps a VolumeAction as a serializable singular device object tagged SET_CROS_BALANCE_ACTION.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class SetCrosBalanceActionDeviceObject public constructor(
    public override val content: VolumeAction,
) : SingularDeviceObject {
    /**
     * Declared in the body rather than the constructor, so the data-class equals and copy ignore
     * it.
     */
    public override val id: DeviceObjectId = DeviceObjectId.SET_CROS_BALANCE_ACTION
}
