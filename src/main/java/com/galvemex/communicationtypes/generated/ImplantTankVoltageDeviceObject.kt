/*
 * Wraps an ImplantTankVoltage as a single device object whose id is always IMPLANT_TANK_VOLTAGE.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class ImplantTankVoltageDeviceObject(
    override val content: ImplantTankVoltage
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.IMPLANT_TANK_VOLTAGE
}
