/*
 * Binds the fixed DISABLE_WIRELESS_COMMUNICATION_ACTION id to a SingularDeviceObject whose content
 * is typed Void, so the id is what the object conveys.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class DisableWirelessCommunicationActionDeviceObject(
  override val content: Void,
) : SingularDeviceObject {
  override val id: DeviceObjectId = DeviceObjectId.DISABLE_WIRELESS_COMMUNICATION_ACTION
}
