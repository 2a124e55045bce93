/*
 * Wraps a ReceiverSensorSelfTestResultPpgRaw value as a singular device object whose id is always
 * RECEIVER_SENSOR_SELF_TEST_RESULT_PPG_RAW.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class ReceiverSensorSelfTestResultPpgRawDeviceObject(
    override val content: ReceiverSensorSelfTestResultPpgRaw
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.RECEIVER_SENSOR_SELF_TEST_RESULT_PPG_RAW
}
