/*
 * Wraps one AtomicAccessStateDescriptor as a singular device object whose id is always
 * ATOMIC_ACCESS_STATE.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class AtomicAccessStateDeviceObject(override val content: AtomicAccessStateDescriptor) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.ATOMIC_ACCESS_STATE
}
