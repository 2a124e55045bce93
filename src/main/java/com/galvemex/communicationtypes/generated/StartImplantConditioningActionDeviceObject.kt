package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Generated type from Device Object.
 */
@Serializable
data class StartImplantConditioningActionDeviceObject(
    override val content: StartImplantConditioningAction
) : SingularDeviceObject {
    // Serialized, but left out of equals, hashCode, toString and copy.
    override val id: DeviceObjectId = DeviceObjectId.START_IMPLANT_CONDITIONING_ACTION
}
