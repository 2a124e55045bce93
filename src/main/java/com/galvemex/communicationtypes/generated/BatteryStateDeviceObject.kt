/*
 * Pairs a BatteryStateBox content with the fixed BATTERY_STATE id required by
 * SingularDeviceObject.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class BatteryStateDeviceObject(
    override val content: BatteryStateBox
): SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.BATTERY_STATE
}
