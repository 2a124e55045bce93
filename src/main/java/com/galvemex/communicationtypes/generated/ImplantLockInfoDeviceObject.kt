/*
 * Binds an ImplantLockInfo as the content of a singular device object under the fixed
 * IMPLANT_LOCK_INFO id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class ImplantLockInfoDeviceObject(
    override val content : ImplantLockInfo
) : SingularDeviceObject {
    override val id : DeviceObjectId = DeviceObjectId.IMPLANT_LOCK_INFO
}
