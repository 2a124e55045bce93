/*
 * Serializable singular device object that carries an XDomChar under its own fixed id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class SetXDomBaseCharActionDeviceObject(
    override val content: XDomChar,
) : SingularDeviceObject {
    /**
     * Not a constructor parameter, so callers supply only the content.
     */
    override val id: DeviceObjectId = DeviceObjectId.SET_X_DOM_BASE_CHAR_ACTION
}
