package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Wraps one ReceiverActiveVent. The id is fixed and never set through the constructor.
 */
@Serializable
data class ReceiverActiveVentDeviceObject(
            override val content: ReceiverActiveVent) : SingularDeviceObject {

    // Serialized, but not part of equals, hashCode, toString or copy.
    override val id: DeviceObjectId = DeviceObjectId.RECEIVER_ACTIVE_VENT
}
