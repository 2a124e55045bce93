/*
 * Wraps a ZoomDirectionAction as a serializable singular device object with a fixed id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class SetZoomDirectionActionDeviceObject(
    override val content: ZoomDirectionAction
) : SingularDeviceObject {
    /**
     * Declared in the body, so data-class equality compares only content.
     */
    override val id: DeviceObjectId = DeviceObjectId.SET_ZOOM_DIRECTION_ACTION
}
