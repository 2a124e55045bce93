package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Feature activity for coupling factor in Narrow Band Mode
 */
@Serializable
data class NarrowBandCouplingFactorActivityDeviceObject(
    override val content: FeatureActivity
) : SingularDeviceObject {
    /**
     * Fixed for every instance. It is not a constructor parameter, so equals and copy ignore it.
     */
    override val id: DeviceObjectId = DeviceObjectId.NARROW_BAND_COUPLING_FACTOR_ACTIVITY
}
