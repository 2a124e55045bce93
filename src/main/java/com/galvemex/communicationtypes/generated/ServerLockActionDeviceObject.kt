/*
 * Wraps a ServerLockAction as a single device object tagged with the SERVER_LOCK_ACTION id. The
 * serialize override only calls the SingularDeviceObject default.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject

import kotlinx.serialization.Serializable

@Serializable
data class ServerLockActionDeviceObject(
  override val content: ServerLockAction) : SingularDeviceObject {

  override val id: DeviceObjectId = DeviceObjectId.SERVER_LOCK_ACTION

  override fun serialize(order: ByteOrder): Array<Byte> {
    return super.serialize(order)
  }
}
