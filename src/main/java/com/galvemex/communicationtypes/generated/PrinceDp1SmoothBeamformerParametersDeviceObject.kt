/*
 * Wraps a PrinceDp1SbfParameters payload as a serializable singular device object with a fixed id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class PrinceDp1SmoothBeamformerParametersDeviceObject(
    override val content: PrinceDp1SbfParameters,
) : SingularDeviceObject{
    /**
     * Declared in the body, so callers can never pass a different id.
     */
    override val id: DeviceObjectId = DeviceObjectId.PRINCE_DP1_SMOOTH_BEAMFORMER_PARAMETERS
}
