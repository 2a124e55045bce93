/*
 * Wraps one AbsoluteStrength value as a serializable singular device object with a fixed
 * directionality control id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * The settings of the directionality control.
 */
@Serializable
data class DirectionalityControlDeviceObject(override val content: AbsoluteStrength) : SingularDeviceObject {
    /**
     * Declared in the body, so the data class's generated equals and copy ignore it.
     */
    override val id = DeviceObjectId.DIRECTIONALITY_CONTROL
}
