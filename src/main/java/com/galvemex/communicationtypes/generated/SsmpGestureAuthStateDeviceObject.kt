/*
 * Ties one SsmpGestureAuthStateBox to the fixed SSMP_GESTURE_AUTH_STATE identifier as a singular
 * device object.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject

import kotlinx.serialization.Serializable

@Serializable
data class SsmpGestureAuthStateDeviceObject(
    override val content: SsmpGestureAuthStateBox
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.SSMP_GESTURE_AUTH_STATE
}
