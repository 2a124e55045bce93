/*
 * Wraps a SetSteeringOverrideAction as a singular device object whose id is fixed to
 * SET_STEERING_OVERRIDE_ACTION.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable data class SetSteeringOverrideActionDeviceObject (
    override val content: SetSteeringOverrideAction
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.SET_STEERING_OVERRIDE_ACTION
}
