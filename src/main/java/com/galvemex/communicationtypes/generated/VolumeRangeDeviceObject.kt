package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Wraps a single VolumeRange; its id is always VOLUME_RANGE.
 */
@Serializable
data class VolumeRangeDeviceObject(
    override val content: VolumeRange
    ) : SingularDeviceObject {

    // Kept out of the primary constructor so equals, hashCode, toString and copy cover only the content
    override val id: DeviceObjectId = DeviceObjectId.VOLUME_RANGE
}
