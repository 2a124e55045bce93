package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject

import kotlinx.serialization.Serializable

/**
 * Device object carrying the fall detection info rolling log status.
 */
@Serializable
data class FallDetectionInfoStatusDeviceObject(
   override val content: RollingLogStatus
) : SingularDeviceObject
{
   // The id is the same for every instance, whatever the status content holds.
   override val id = DeviceObjectId.FALL_DETECTION_INFO_STATUS
}
