package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Use this action to set the strength of the directionality control application.
 *
 * @param content See [AbsoluteStrength]
 */
@Serializable
public data class SetDirectionalityControlStrengthActionDeviceObject(
    override val content: AbsoluteStrength
) : SingularDeviceObject {
    /**
     * Always SET_DIRECTIONALITY_CONTROL_STRENGTH_ACTION; callers cannot change it through
     * construction or copy, only content varies.
     */
    override val id: DeviceObjectId = DeviceObjectId.SET_DIRECTIONALITY_CONTROL_STRENGTH_ACTION
}
