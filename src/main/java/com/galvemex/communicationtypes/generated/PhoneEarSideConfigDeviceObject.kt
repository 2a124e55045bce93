/*
 * Ties a PhoneEarSideConfig payload to the fixed PHONE_EAR_SIDE_CONFIG identifier as a singular
 * device object.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class PhoneEarSideConfigDeviceObject(
    override val content: PhoneEarSideConfig
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.PHONE_EAR_SIDE_CONFIG
}
