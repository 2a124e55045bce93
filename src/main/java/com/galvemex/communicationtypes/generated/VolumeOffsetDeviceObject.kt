/*
 * Wraps one VolumeObject as a serializable singular device object whose id is always
 * DeviceObjectId.VOLUME_OFFSET.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class VolumeOffsetDeviceObject(
    override val content: VolumeObject,
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.VOLUME_OFFSET
}
