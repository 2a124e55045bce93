/*
 * Declares a serializable singular device object that carries Void content and always reports the
 * start-battery-estimation-measurement action id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject

import kotlinx.serialization.Serializable

@Serializable
public data class StartBatteryEstimationMeasurementActionDeviceObject(
    override val content: Void,
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.START_BATTERY_ESTIMATION_MEASUREMENT_ACTION
}
