/*
 * Pairs a TapSensitivityBox with the fixed TAP_SENSITIVITY id, forming a single-content device
 * object.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class TapSensitivityDeviceObject(
    override val content: TapSensitivityBox
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.TAP_SENSITIVITY
}
