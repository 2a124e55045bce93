/*
 * Serializable singular device object that wraps a MicAttenuationAction payload under a fixed id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class SetMicAttenuationActionDeviceObject(
    override val content: MicAttenuationAction,
) : SingularDeviceObject {
    /**
     * The payload type differs from the id's name, but this id is the only thing that tags the
     * object.
     */
    override val id: DeviceObjectId = DeviceObjectId.SET_MIC_ATTENUATION_ACTION
}
