/*
 * Pairs a HeartRateStreamData payload with the fixed HEART_RATE_STREAM_DATA identifier as a
 * serializable single device object.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * DeviceObject wrapper for heart rate stream data.
 */
@Serializable
public data class HeartRateStreamDataDeviceObject(
    override val content: HeartRateStreamData
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.HEART_RATE_STREAM_DATA
}
