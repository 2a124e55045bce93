package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Device object giving access to the full volume range of the hearing device.
 */
@Serializable
public data class VolumeFullRangeDeviceObject(
    override val content: com.galvemex.communicationtypes.generated.VolumeRange,
) : SingularDeviceObject {
    /**
     * Set in the body rather than passed in, so the id is always VOLUME_FULL_RANGE, whatever
     * content holds.
     */
    override val id: DeviceObjectId = DeviceObjectId.VOLUME_FULL_RANGE
}
