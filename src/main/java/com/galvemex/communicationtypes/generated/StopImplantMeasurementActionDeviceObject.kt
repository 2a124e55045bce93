package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * The id is fixed by the type, so every instance stands for this same action.
 */
@Serializable
data class StopImplantMeasurementActionDeviceObject(
    override val content: Void,
) : SingularDeviceObject {
    // Kept out of the constructor so that equals, hashCode, toString and copy only cover the content.
    override val id: DeviceObjectId = DeviceObjectId.STOP_IMPLANT_MEASUREMENT_ACTION
}
