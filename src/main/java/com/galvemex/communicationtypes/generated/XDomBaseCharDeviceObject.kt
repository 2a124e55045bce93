/*
 * Device object holding one XDomChar as its content under the fixed X_DOM_BASE_CHAR id. serialize
 * passes straight to the SingularDeviceObject default, so that interface sets its byte layout.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class XDomBaseCharDeviceObject(override val content: XDomChar) : SingularDeviceObject {
    // Fixed id; kept out of equals, hashCode, toString and copy
    override val id: DeviceObjectId = DeviceObjectId.X_DOM_BASE_CHAR

    override fun serialize(order: ByteOrder): kotlin.Array<kotlin.Byte> {
        return super.serialize(order)
    }
}
