package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject

import kotlinx.serialization.Serializable

/**
 * Wraps one DirectActivationActionV2. Every instance reports the same id,
 * DIRECT_ACTIVATION_ACTION_V2.
 */
@Serializable
data class DirectActivationActionV2DeviceObject(override val content: DirectActivationActionV2) : SingularDeviceObject
{
    // Not part of the data class members, so equals, hashCode, toString and copy only use content.
    override val id: DeviceObjectId = DeviceObjectId.DIRECT_ACTIVATION_ACTION_V2
}
