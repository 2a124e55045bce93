package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Each instance wraps one DoubleTapLatency, and every instance reports the same DOUBLE_TAP_LATENCY
 * id.
 */
@Serializable
data class DoubleTapLatencyDeviceObject(override val content: DoubleTapLatency) : SingularDeviceObject {
    // Kept out of the constructor so that equals, hashCode, toString and copy only use the content
    override val id: DeviceObjectId = DeviceObjectId.DOUBLE_TAP_LATENCY
}
