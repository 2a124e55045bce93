/*
 * Declares a serializable singular device object whose content is typed Void and whose id is fixed
 * to EXIT_IMPLANT_MEASUREMENT_ACTION.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class ExitImplantMeasurementActionDeviceObject(
    public override val content: Void
) : SingularDeviceObject {
    public override val id: DeviceObjectId = DeviceObjectId.EXIT_IMPLANT_MEASUREMENT_ACTION
}
