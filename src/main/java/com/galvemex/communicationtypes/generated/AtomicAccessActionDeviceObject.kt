/*
 * Wraps an AtomicAccessAction as a serializable singular device object.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Device Object representing an Atomic Access Action.
 */
@Serializable
data class AtomicAccessActionDeviceObject(
	override val content: AtomicAccessAction
): SingularDeviceObject {
	/**
	 * Set in the body rather than the constructor, so every instance carries this same id.
	 */
	override val id: DeviceObjectId = DeviceObjectId.ATOMIC_ACCESS_ACTION
}
