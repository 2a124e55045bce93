/*
 * Wraps a ServerLockStateDescriptor as a serializable singular device object whose id is always
 * DeviceObjectId.SERVER_LOCK_STATE.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject

import kotlinx.serialization.Serializable

@Serializable
public data class ServerLockStateDeviceObject(
    override val content: ServerLockStateDescriptor
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.SERVER_LOCK_STATE
}
