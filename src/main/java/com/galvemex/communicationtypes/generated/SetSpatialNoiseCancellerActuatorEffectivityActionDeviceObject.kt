/*
 * Serializable singular device object carrying an ActuatorEffectivityActionBox payload under one
 * fixed id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class SetSpatialNoiseCancellerActuatorEffectivityActionDeviceObject(
    override val content: ActuatorEffectivityActionBox
) : SingularDeviceObject {
    /**
     * Declared in the body rather than the constructor, so callers cannot pass it and every
     * instance shares this id.
     */
    override val id: DeviceObjectId = DeviceObjectId.SET_SPATIAL_NOISE_CANCELLER_ACTUATOR_EFFECTIVITY_ACTION
}
