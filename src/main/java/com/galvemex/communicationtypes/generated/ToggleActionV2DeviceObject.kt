/*
 * Wraps a ToggleActionV2 as a singular device object whose id is always fixed to TOGGLE_ACTION_V2.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class ToggleActionV2DeviceObject(
    override val content: ToggleActionV2
): SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.TOGGLE_ACTION_V2
}
