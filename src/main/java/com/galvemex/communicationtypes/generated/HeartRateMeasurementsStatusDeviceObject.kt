package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * DeviceObject <Heart Rate Measurements Status>
 *
 * HeartRateMeasurementsStatus shall read/write the status of the Heartrate measurements
 */
@Serializable
data class HeartRateMeasurementsStatusDeviceObject(override val content: RollingLogStatus) :
        SingularDeviceObject {
    /**
     * Content is a RollingLogStatus; only this fixed id distinguishes the object.
     */
    override val id = DeviceObjectId.HEART_RATE_MEASUREMENTS_STATUS
}
