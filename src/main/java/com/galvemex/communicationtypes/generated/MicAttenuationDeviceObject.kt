/*
 * Wraps a MicAttenuationState as the single content of a device object whose id is fixed to
 * MIC_ATTENUATION.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject

import kotlinx.serialization.Serializable

@Serializable
public data class MicAttenuationDeviceObject(
    override val content: MicAttenuationState
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.MIC_ATTENUATION
}
