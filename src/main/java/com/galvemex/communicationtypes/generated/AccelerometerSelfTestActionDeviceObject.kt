/*
 * Device object that triggers the accelerometer self test: its content is of type Void and its id
 * defaults to the self-test action identifier.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class AccelerometerSelfTestActionDeviceObject(
    /**
    action, triggers the accelerometer self test
    */
    override val content: Void,
    override val id: DeviceObjectId = DeviceObjectId.ACCELEROMETER_SELF_TEST_ACTION
) : SingularDeviceObject
