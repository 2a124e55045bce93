/*
 * Wraps one PrinceDp1SbfCoherence payload as a singular device object whose id is fixed to
 * PRINCE_DP1_SMOOTH_BEAMFORMER_COHERENCE.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * SBF Coherence
 *
 * SBF coherence statistics
 */
@Serializable
data class PrinceDp1SmoothBeamformerCoherenceDeviceObject(

    override val content: PrinceDp1SbfCoherence,

) : SingularDeviceObject {

    override val id: DeviceObjectId = DeviceObjectId.PRINCE_DP1_SMOOTH_BEAMFORMER_COHERENCE

}
