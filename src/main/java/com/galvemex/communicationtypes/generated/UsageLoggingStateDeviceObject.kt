/*
 * Pairs a UsageLoggingStateBox with the fixed USAGE_LOGGING_STATE identifier as a single-content
 * device object.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject

import kotlinx.serialization.Serializable

@Serializable
data class UsageLoggingStateDeviceObject(
    override val content: UsageLoggingStateBox,
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.USAGE_LOGGING_STATE
}
