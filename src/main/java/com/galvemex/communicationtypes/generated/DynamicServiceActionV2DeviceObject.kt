/*
 * Wraps a DynamicServiceActionV2 as a singular device object tagged with the
 * DYNAMIC_SERVICE_ACTION_V2 id. The serialize override passes the byte order straight to the
 * SingularDeviceObject default.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject

import kotlinx.serialization.Serializable

/**
 * DynamicServiceActionV2 device object representation.
 */
@Serializable
public data class DynamicServiceActionV2DeviceObject(override val content: DynamicServiceActionV2): SingularDeviceObject {
    public override val id: DeviceObjectId = DeviceObjectId.DYNAMIC_SERVICE_ACTION_V2
    public override fun serialize(order: ByteOrder): Array<Byte> = super.serialize(order)
}
