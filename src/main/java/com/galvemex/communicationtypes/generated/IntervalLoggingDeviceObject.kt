/*
 * Wraps one IntervalLogging value as a serializable singular device object whose id is always
 * INTERVAL_LOGGING.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/// Auto generated class contains DeviceObject definition
@Serializable
data class IntervalLoggingDeviceObject(override val content: IntervalLogging) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.INTERVAL_LOGGING
}
