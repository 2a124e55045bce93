/*
 * Wraps a ToggleAction payload as a SingularDeviceObject whose identifier is always TOGGLE_ACTION.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class ToggleActionDeviceObject(
    override val content: ToggleAction
) : SingularDeviceObject
{
    // Declared in the body rather than the constructor, so the generated equals, hashCode,
    // toString and copy ignore it.
    override val id: DeviceObjectId = DeviceObjectId.TOGGLE_ACTION
}
