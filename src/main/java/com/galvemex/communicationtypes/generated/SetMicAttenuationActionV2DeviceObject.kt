/*
 * Wraps a MicAttenuationActionV2 as serializable SingularDeviceObject content, tagged with one
 * fixed DeviceObjectId.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class SetMicAttenuationActionV2DeviceObject(
    public override val content: MicAttenuationActionV2,
) : SingularDeviceObject {
    /**
     * Declared in the body rather than the constructor, so data-class equals, hashCode, toString
     * and copy use only content.
     */
    public override val id: DeviceObjectId = DeviceObjectId.SET_MIC_ATTENUATION_ACTION_V2
}
