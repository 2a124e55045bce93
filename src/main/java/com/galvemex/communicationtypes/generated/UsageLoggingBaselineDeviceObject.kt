/*
 * Wraps a UsageLoggingBaseline as a singular device object whose id is fixed to
 * USAGE_LOGGING_BASELINE rather than passed in.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class UsageLoggingBaselineDeviceObject(
    override val content: UsageLoggingBaseline
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.USAGE_LOGGING_BASELINE
}
