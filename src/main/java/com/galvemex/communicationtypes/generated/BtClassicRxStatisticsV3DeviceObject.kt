/*
 * Wraps BtClassicRxStatisticsV3 content as a serializable singular device object that has a fixed
 * id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class BtClassicRxStatisticsV3DeviceObject(
    override val content: BtClassicRxStatisticsV3,
) : SingularDeviceObject {
    /**
     * This is declared outside the constructor, so data-class equals, hashCode and copy only
     * consider content.
     */
    override val id: DeviceObjectId = DeviceObjectId.BT_CLASSIC_RX_STATISTICS_V3
}
