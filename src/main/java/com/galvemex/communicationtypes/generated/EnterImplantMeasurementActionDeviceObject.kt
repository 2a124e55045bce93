package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * The body property id has an initializer, so kotlinx.serialization treats it as optional,
 * defaulting to this constant.
 */
@Serializable
public data class EnterImplantMeasurementActionDeviceObject(
    public override val content: Void
) : SingularDeviceObject {
    // Kept out of the primary constructor so equals, hashCode, toString and copy only use content.
    public override val id: DeviceObjectId = DeviceObjectId.ENTER_IMPLANT_MEASUREMENT_ACTION
}
