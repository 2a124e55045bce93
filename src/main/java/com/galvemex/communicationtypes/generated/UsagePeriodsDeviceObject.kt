/*
 * Pairs a UsagePeriods record with the fixed USAGE_PERIODS id so it can be handled as a single
 * device object.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class UsagePeriodsDeviceObject(
    override val content: UsagePeriods
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.USAGE_PERIODS
}
