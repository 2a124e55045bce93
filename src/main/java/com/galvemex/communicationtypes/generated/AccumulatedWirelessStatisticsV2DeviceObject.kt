/*
 * Wraps the second accumulated wireless receive statistics type as a serializable
 * SingularDeviceObject whose id is always ACCUMULATED_WIRELESS_STATISTICS_V2, whatever the content
 * holds.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class AccumulatedWirelessStatisticsV2DeviceObject(
    override val content: AccumulatedWirelessRxStatisticsV2,
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.ACCUMULATED_WIRELESS_STATISTICS_V2
}
