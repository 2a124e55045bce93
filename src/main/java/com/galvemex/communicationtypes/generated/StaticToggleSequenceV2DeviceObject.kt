/*
 * Wraps a ToggleSequence as a serializable single-content device object whose id is always
 * STATIC_TOGGLE_SEQUENCE_V2.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class StaticToggleSequenceV2DeviceObject(
    override val content: ToggleSequence,
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.STATIC_TOGGLE_SEQUENCE_V2
}
