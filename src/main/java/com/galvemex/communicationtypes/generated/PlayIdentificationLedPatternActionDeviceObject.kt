/*
 * Serializable singular device object tied to the identification LED pattern action.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class PlayIdentificationLedPatternActionDeviceObject(
    override val content: Void
) : SingularDeviceObject {
    /**
     * Fixed per class and never set through the constructor.
     */
    override val id: DeviceObjectId = DeviceObjectId.PLAY_IDENTIFICATION_LED_PATTERN_ACTION
}
