/*
 * Wraps one ImplantMeasurementInfo as a serializable singular device object whose id is always
 * IMPLANT_MEASUREMENT_INFO.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class ImplantMeasurementInfoDeviceObject(override val content: ImplantMeasurementInfo) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.IMPLANT_MEASUREMENT_INFO
}
