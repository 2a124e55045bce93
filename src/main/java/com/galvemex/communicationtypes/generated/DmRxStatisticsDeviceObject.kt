/*
 * Wraps a DmRxStatistics value as a serializable single-value device object tagged
 * DM_RX_STATISTICS. Its serialize passes the byte order on to the SingularDeviceObject default.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject

import kotlinx.serialization.Serializable

@Serializable
public data class DmRxStatisticsDeviceObject public constructor(public
  override val content: DmRxStatistics) : SingularDeviceObject {
  public override val id: DeviceObjectId = DeviceObjectId.DM_RX_STATISTICS

  public override fun serialize(order: ByteOrder): Array<Byte> =
      super.serialize(order)
}
