package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Singular device object holding a FittingId.
 * 
 */
@Serializable
data class FittingIdDeviceObject(

	/**
	 * The object itself.
	 */
	override val content: FittingId,

): SingularDeviceObject {

	/**
	 * The type citizen the object is handled by.
	 * Declared in the body so it is serialized but not part of equals, hashCode, toString or copy.
	 */
	override val id: DeviceObjectId = DeviceObjectId.FITTING_ID
}
