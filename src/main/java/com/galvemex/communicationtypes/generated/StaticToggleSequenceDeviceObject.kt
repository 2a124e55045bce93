/*
 * Wraps a ToggleSequence as a serializable singular device object tagged STATIC_TOGGLE_SEQUENCE.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class StaticToggleSequenceDeviceObject(
    override val content: ToggleSequence
): SingularDeviceObject {
    /**
     * Because this is declared in the body, the data class's equals and copy ignore it, and the id
     * stays fixed.
     */
    override val id: DeviceObjectId = DeviceObjectId.STATIC_TOGGLE_SEQUENCE
}
