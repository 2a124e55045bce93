/*
 * Wraps one PhoneEarSide value as a serializable singular device object whose id is always
 * PHONE_EAR_SIDE.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class PhoneEarSideDeviceObject(
    public override val content: PhoneEarSide): SingularDeviceObject {
    /** Identifier of the device object */
    override val id: DeviceObjectId = DeviceObjectId.PHONE_EAR_SIDE
}
