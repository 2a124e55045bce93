/*
 * Wraps accumulated wireless receive statistics as a serializable SingularDeviceObject whose id is
 * always ACCUMULATED_WIRELESS_STATISTICS, whatever the content holds.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class AccumulatedWirelessStatisticsDeviceObject(
    override val content: AccumulatedWirelessRxStatistics,
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.ACCUMULATED_WIRELESS_STATISTICS
}
