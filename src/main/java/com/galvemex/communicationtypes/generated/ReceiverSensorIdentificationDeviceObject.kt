/*
 * Exposes the receiver sensor box as a single device object tagged with the
 * RECEIVER_SENSOR_IDENTIFICATION id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class ReceiverSensorIdentificationDeviceObject(override val content: ReceiverSensorIdentificationBox) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.RECEIVER_SENSOR_IDENTIFICATION
}
