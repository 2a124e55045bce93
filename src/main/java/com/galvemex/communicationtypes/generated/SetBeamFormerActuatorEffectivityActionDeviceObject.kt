package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Action that sets the beam former actuator effectivity configuration
 * 
 * @param content The new effectivity configuration
 */
@Serializable
data class SetBeamFormerActuatorEffectivityActionDeviceObject(
    override val content: ActuatorEffectivityActionBox
): SingularDeviceObject {
    /**
     * Fixed per class rather than passed in, so every instance always reports the beam former
     * effectivity action id.
     */
    override val id: DeviceObjectId = DeviceObjectId.SET_BEAM_FORMER_ACTUATOR_EFFECTIVITY_ACTION
}
