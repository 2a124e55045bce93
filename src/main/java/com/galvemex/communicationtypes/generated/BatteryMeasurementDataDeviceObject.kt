/*
 * Wraps one BatteryMeasurementData as a serializable single device object tagged with a fixed id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class BatteryMeasurementDataDeviceObject(
    override val content: BatteryMeasurementData,
) : SingularDeviceObject {
    /**
     * The id is set in the class body, not taken as a constructor argument, so it cannot differ
     * between instances.
     */
    override val id = DeviceObjectId.BATTERY_MEASUREMENT_DATA
}
