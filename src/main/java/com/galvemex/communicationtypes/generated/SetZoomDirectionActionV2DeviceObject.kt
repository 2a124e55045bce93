/*
 * Wraps a ZoomDirectionActionV2 as a serializable singular device object under its own fixed id,
 * separate from the non-V2 action's id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class SetZoomDirectionActionV2DeviceObject(
    override val content: ZoomDirectionActionV2
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.SET_ZOOM_DIRECTION_ACTION_V2
}
