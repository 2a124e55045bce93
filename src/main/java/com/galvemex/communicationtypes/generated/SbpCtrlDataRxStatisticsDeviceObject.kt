package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Device Object holding packet statistics of SBP Control data
 *
 * @param content Content of the [DeviceObject].
 */
@Serializable
data class SbpCtrlDataRxStatisticsDeviceObject(
    override val content: SbpCtrlDataRxStatistics
) : SingularDeviceObject
{
    /** The [DeviceObject] identifier. */
    override val id: DeviceObjectId = DeviceObjectId.SBP_CTRL_DATA_RX_STATISTICS
}
