/*
 * Wraps one VolumeObject as a serializable singular device object that always carries the volume
 * reference id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class VolumeReferenceDeviceObject(override val content: VolumeObject) :
    SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.VOLUME_REFERENCE
}
