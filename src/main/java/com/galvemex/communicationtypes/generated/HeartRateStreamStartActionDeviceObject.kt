package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Wraps a heart rate stream start action as a singular device object with a fixed id.
 */
@Serializable data class HeartRateStreamStartActionDeviceObject(
    override val content: HeartRateStreamStartAction
) : SingularDeviceObject {
    // Declared outside the constructor so equals, hashCode, toString and copy only use the content
    override val id: DeviceObjectId = DeviceObjectId.HEART_RATE_STREAM_START_ACTION
}
