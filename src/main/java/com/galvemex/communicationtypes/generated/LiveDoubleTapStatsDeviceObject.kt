/*
 * Wraps DoubleTapStats content as a serializable device object whose id is always
 * LIVE_DOUBLE_TAP_STATS.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class LiveDoubleTapStatsDeviceObject(override val content: DoubleTapStats) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.LIVE_DOUBLE_TAP_STATS
}
