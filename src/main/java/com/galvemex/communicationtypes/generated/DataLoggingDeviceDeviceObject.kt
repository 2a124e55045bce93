/*
 * Pairs a DataLoggingDevice payload with the fixed DATA_LOGGING_DEVICE id, so that it can be
 * handled as a SingularDeviceObject.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class DataLoggingDeviceDeviceObject (
    override val content: DataLoggingDevice
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.DATA_LOGGING_DEVICE
}
