/*
 * Wraps one SteeringOverrideBox as a device object whose id is always STEERING_OVERRIDE;
 * data-class equality here covers only content.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Communication object for reading and writing a SteeringOverrideBox.
 */
@Serializable
public data class SteeringOverrideDeviceObject(override val content: SteeringOverrideBox) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.STEERING_OVERRIDE
}
