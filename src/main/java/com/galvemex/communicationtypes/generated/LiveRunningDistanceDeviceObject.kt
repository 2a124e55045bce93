/*
 * Wraps one LiveRunningDistance as a device object, tagged with a fixed LIVE_RUNNING_DISTANCE id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class LiveRunningDistanceDeviceObject(
    override val content: LiveRunningDistance
) : SingularDeviceObject {
    /**
     * Every instance reports this same id, whatever its content.
     */
    override val id: DeviceObjectId = DeviceObjectId.LIVE_RUNNING_DISTANCE
}
