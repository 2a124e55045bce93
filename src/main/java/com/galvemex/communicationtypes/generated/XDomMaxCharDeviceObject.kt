/*
 * Wraps one XDomChar value as a serializable singular device object whose id is always
 * X_DOM_MAX_CHAR.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class XDomMaxCharDeviceObject(
    override val content: XDomChar,
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.X_DOM_MAX_CHAR
}
