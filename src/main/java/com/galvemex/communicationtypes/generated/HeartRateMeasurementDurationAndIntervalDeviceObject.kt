package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * DeviceObject <Heart Rate Measurement Duration and Interval>
 *
 * This DeviceObject shall be used to read/write the heart rate measurement interval and duration
 */
@Serializable
data class HeartRateMeasurementDurationAndIntervalDeviceObject(override val content: HeartRateMeasurementDurationAndInterval) :
        SingularDeviceObject {
    /**
     * Fixed per class rather than passed in, so every instance reports the same id whatever its
     * content holds.
     */
    override val id = DeviceObjectId.HEART_RATE_MEASUREMENT_DURATION_AND_INTERVAL
}
