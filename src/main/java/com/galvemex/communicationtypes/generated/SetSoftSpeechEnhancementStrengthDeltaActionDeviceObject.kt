/*
 * Wraps a SetRelativeStrengthAction payload as a serializable single device object for soft speech
 * enhancement.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class SetSoftSpeechEnhancementStrengthDeltaActionDeviceObject(
    override val content: SetRelativeStrengthAction
) : SingularDeviceObject {
    /**
     * The id is declared in the body, so neither construction nor copy() can change it.
     */
    override val id: DeviceObjectId = DeviceObjectId.SET_SOFT_SPEECH_ENHANCEMENT_STRENGTH_DELTA_ACTION
}
