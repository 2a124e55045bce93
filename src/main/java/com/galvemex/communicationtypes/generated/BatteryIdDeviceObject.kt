/*
 * Wraps one BatteryId as a serializable single device object whose id is always BATTERY_ID.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class BatteryIdDeviceObject(
    override val content: BatteryId,
) : SingularDeviceObject {
    override val id = DeviceObjectId.BATTERY_ID
}
