/*
 * Pairs a UsageLoggingTrialBootCount content value with a fixed DeviceObjectId, so every instance
 * reports USAGE_LOGGING_TRIAL_BOOT_COUNT as its id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class UsageLoggingTrialBootCountDeviceObject(
    public override val content: UsageLoggingTrialBootCount
) : SingularDeviceObject {
    public override val id: DeviceObjectId = DeviceObjectId.USAGE_LOGGING_TRIAL_BOOT_COUNT
}
