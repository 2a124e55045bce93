package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * A class attached to DeviceObjectId [BT_CLASSIC_RX_STATISTICS_V2].
 *
 * @property content The content of the message, i.e. the part that is not the header.
 */
@Serializable
public data class BtClassicRxStatisticsV2DeviceObject(
    override val content: BtClassicRxStatisticsV2,
) : SingularDeviceObject {
    /**
     * Fixed to the V2 id, separate from BT_CLASSIC_RX_STATISTICS, so each statistics layout is
     * tied to its own device object id.
     */
    override val id: DeviceObjectId = DeviceObjectId.BT_CLASSIC_RX_STATISTICS_V2
}
