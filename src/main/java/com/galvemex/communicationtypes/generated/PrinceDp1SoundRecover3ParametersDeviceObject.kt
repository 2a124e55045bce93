/*
 * Wraps a PrinceDp1Sr3Parameters payload as a serializable singular device object with a fixed id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class PrinceDp1SoundRecover3ParametersDeviceObject(
    override val content: PrinceDp1Sr3Parameters,
) : SingularDeviceObject{
    /**
     * Declared in the body, so callers can never pass a different id.
     */
    override val id: DeviceObjectId = DeviceObjectId.PRINCE_DP1_SOUND_RECOVER3_PARAMETERS
}
