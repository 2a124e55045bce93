/*
 * Exposes the implant's lock state as one device object, with its id fixed to IMPLANT_LOCK_STATE
 * and an ImplantLockStateBox as content.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * State of the implant.
 */
@Serializable
public data class ImplantLockStateDeviceObject(
  override val content: ImplantLockStateBox,
) : SingularDeviceObject {
  override val id: DeviceObjectId = DeviceObjectId.IMPLANT_LOCK_STATE
}
