/*
 * Wraps one DynamicServiceRejectAction as device object content and tags it with the fixed
 * DYNAMIC_SERVICE_REJECT_ACTION id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class DynamicServiceRejectActionDeviceObject(
    override val content: DynamicServiceRejectAction
) : SingularDeviceObject {
    
    override val id: DeviceObjectId = DeviceObjectId.DYNAMIC_SERVICE_REJECT_ACTION
}
