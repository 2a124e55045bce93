/*
 * Wraps a heart rate threshold configuration as a single device object whose id is always the
 * heart rate thresholds identifier.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Heart rate threshold configuration
 * 
 */
@Serializable
data class HeartRateThresholdsDeviceObject(
	override val content: HeartRateThresholds
) : SingularDeviceObject {
	override val id: DeviceObjectId = DeviceObjectId.HEART_RATE_THRESHOLDS
}
