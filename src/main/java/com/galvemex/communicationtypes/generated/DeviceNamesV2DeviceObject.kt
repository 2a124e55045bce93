/*
 * Wraps DeviceNamesV2 content as a serializable SingularDeviceObject whose id is fixed to
 * DEVICE_NAMES_V2 rather than passed in.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class DeviceNamesV2DeviceObject(
    override val content: DeviceNamesV2
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.DEVICE_NAMES_V2
}
