/*
 * Pairs a UsageLoggingAcclimatization payload with a fixed device object id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject

import kotlinx.serialization.Serializable

@Serializable
public data class UsageLoggingAcclimatizationDeviceObject(
    override val content: UsageLoggingAcclimatization,
) : SingularDeviceObject {
    /**
     * Constant whatever the content holds.
     */
    override val id: DeviceObjectId = DeviceObjectId.USAGE_LOGGING_ACCLIMATIZATION
}
