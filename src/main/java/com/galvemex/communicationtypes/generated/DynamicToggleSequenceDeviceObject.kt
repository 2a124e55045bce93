/*
 * Wraps a ToggleSequence as a single device object whose identifier is always
 * DYNAMIC_TOGGLE_SEQUENCE.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class DynamicToggleSequenceDeviceObject (
    override val content: ToggleSequence
) : SingularDeviceObject {
    override val id = DeviceObjectId.DYNAMIC_TOGGLE_SEQUENCE
}
