/*
 * Wraps an accelerometer self-test result as a serializable singular device object with a fixed
 * identifier.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class AccelerometerSelfTestResultDeviceObject(
    override val content: AccelerometerSelfTestResult
) : SingularDeviceObject {
    /**
     * Every instance reports this same identifier, whatever its content.
     */
    override val id = DeviceObjectId.ACCELEROMETER_SELF_TEST_RESULT
}
