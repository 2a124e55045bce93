package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Device object giving access to the volume of the hearing device.
 */
@Serializable
public data class VolumeDeviceObject(
    override val content: com.galvemex.communicationtypes.generated.VolumeObject,
) : SingularDeviceObject {
    /**
     * Fixed outside the constructor, so every instance reports VOLUME and equals, hashCode and
     * copy compare content only.
     */
    override val id: DeviceObjectId = DeviceObjectId.VOLUME
}
