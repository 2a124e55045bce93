package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Device object that contains the current volatile access ID
 */
@Serializable
data class VolatileAccessIdStateDeviceObject(
    override val content: VolatileAccessId
) : SingularDeviceObject {
    /**
     * The id is fixed for this type and is not a constructor parameter, so data class equals,
     * hashCode and copy ignore it.
     */
    override val id: DeviceObjectId = DeviceObjectId.VOLATILE_ACCESS_ID_STATE
}
