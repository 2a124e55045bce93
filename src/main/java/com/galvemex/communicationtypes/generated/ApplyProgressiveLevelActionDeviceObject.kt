/*
 * Wraps an ApplyProgressiveLevelAction as a single device object whose id is fixed in the body, so
 * every instance reports APPLY_PROGRESSIVE_LEVEL_ACTION.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class ApplyProgressiveLevelActionDeviceObject(
    override val content: ApplyProgressiveLevelAction
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.APPLY_PROGRESSIVE_LEVEL_ACTION
}
