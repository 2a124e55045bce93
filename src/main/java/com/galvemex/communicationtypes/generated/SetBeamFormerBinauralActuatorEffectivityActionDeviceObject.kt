/*
 * Wraps an ActuatorEffectivityActionBox as a serializable singular device object with a fixed id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class SetBeamFormerBinauralActuatorEffectivityActionDeviceObject(
    override val content: ActuatorEffectivityActionBox,
) : SingularDeviceObject {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it.
     */
    override val id: DeviceObjectId = DeviceObjectId.SET_BEAM_FORMER_BINAURAL_ACTUATOR_EFFECTIVITY_ACTION
}
