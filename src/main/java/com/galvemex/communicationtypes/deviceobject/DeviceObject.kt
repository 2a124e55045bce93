package com.galvemex.communicationtypes.deviceobject

import com.galvemex.communicationtypes.controller.ByteSerializable
import com.galvemex.communicationtypes.generated.DeviceObjectId

/**
 * An object of the device, addressed by its id.
 */
interface DeviceObject : ByteSerializable {
    val id: DeviceObjectId
}
