/*
 * Declares a serializable singular device object with Void content, tagged with one fixed device
 * object id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject

import kotlinx.serialization.Serializable

/** Value definition for device object TriggerSsmpGestureAuthAction */
@Serializable
public data class TriggerSsmpGestureAuthActionDeviceObject(public override val content: Void) : SingularDeviceObject {
	/**
	 * Set in the body rather than the constructor, so every instance has this id, and the data
	 * class equals ignores it.
	 */
	public override val id: DeviceObjectId = DeviceObjectId.TRIGGER_SSMP_GESTURE_AUTH_ACTION
}
