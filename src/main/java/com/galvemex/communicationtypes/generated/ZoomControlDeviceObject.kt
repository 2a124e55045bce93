/*
 * Wraps one ZoomControl as a singular device object and tags it with the ZOOM_CONTROL identifier.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class ZoomControlDeviceObject(override val content: ZoomControl) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.ZOOM_CONTROL
}
