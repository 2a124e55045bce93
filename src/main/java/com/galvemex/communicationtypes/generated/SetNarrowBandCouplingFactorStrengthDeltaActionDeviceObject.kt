/*
 * Wraps a SetRelativeStrengthAction as serializable SingularDeviceObject content, tagged with one
 * fixed DeviceObjectId.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class SetNarrowBandCouplingFactorStrengthDeltaActionDeviceObject(
    public override val content: SetRelativeStrengthAction,
) : SingularDeviceObject {
    /**
     * Not a constructor parameter, so two instances with equal content are equal, and copy cannot
     * change this id.
     */
    public override val id: DeviceObjectId = DeviceObjectId.SET_NARROW_BAND_COUPLING_FACTOR_STRENGTH_DELTA_ACTION
}
