/*
 * Wraps an SbpRxStatistics value as a singular device object tagged SBP_RX_STATISTICS, and its
 * serialize passes the byte order straight to the interface's default implementation.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class SbpRxStatisticsDeviceObject(override val content: SbpRxStatistics) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.SBP_RX_STATISTICS

    override fun serialize(byteOrder: ByteOrder) : Array<Byte> {
        return super.serialize(byteOrder)
    }
}
