package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * A singular device object holding the fitting delta cycle id.
 */
@Serializable
data class FittingDeltaCycleIdDeviceObject(
    override val content: FittingDeltaCycleId
) : SingularDeviceObject {
    /**
     * ID of device object used to identify it.
     */
    override val id = DeviceObjectId.FITTING_DELTA_CYCLE_ID
}
