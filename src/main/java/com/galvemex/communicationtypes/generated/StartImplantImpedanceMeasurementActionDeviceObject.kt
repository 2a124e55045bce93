package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Generated type from Device Object.
 */
@Serializable
data class StartImplantImpedanceMeasurementActionDeviceObject(
    override val content: Void
) : SingularDeviceObject {
    // Serialized, but left out of equals, hashCode, toString and copy.
    override val id: DeviceObjectId = DeviceObjectId.START_IMPLANT_IMPEDANCE_MEASUREMENT_ACTION
}
