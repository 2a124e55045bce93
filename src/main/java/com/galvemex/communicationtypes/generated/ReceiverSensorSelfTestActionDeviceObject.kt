/*
 * Defines a serializable singular device object whose identifier is fixed to the receiver sensor
 * self-test action.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class ReceiverSensorSelfTestActionDeviceObject(
    override val content: Void
) : SingularDeviceObject {


    /**
     * The id is set in the class body, not the constructor, so every instance reports this same
     * id.
     */
    override val id: DeviceObjectId = DeviceObjectId.RECEIVER_SENSOR_SELF_TEST_ACTION

    companion object {
    }

}
