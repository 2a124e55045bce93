/*
 * Wraps BtLowEnergyRxStatistics content as a serializable singular device object that has a
 * constant id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class BtLowEnergyRxStatisticsDeviceObject(
    override val content: BtLowEnergyRxStatistics,
) : SingularDeviceObject {
    /**
     * It is a body property, so two instances with equal content are equal, and copy never changes
     * the id.
     */
    override val id: DeviceObjectId = DeviceObjectId.BT_LOW_ENERGY_RX_STATISTICS
}
