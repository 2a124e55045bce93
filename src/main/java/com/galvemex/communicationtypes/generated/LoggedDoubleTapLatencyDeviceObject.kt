package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Device object holding the logged double tap latency.
 */
@Serializable
public data class LoggedDoubleTapLatencyDeviceObject(
    /**
     * Gets the content of the object.
     */
    override val content: DoubleTapLatency
) : SingularDeviceObject {
    /**
     * Fixed for every instance and declared in the class body, so equals, hashCode, toString and
     * copy ignore it and compare only content.
     */
    override val id: DeviceObjectId = DeviceObjectId.LOGGED_DOUBLE_TAP_LATENCY

    override fun serialize(order: ByteOrder): Array<kotlin.Byte> {
        return super.serialize(order)
    }
}
