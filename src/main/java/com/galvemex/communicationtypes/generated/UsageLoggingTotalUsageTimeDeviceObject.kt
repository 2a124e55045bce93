/*
 * Pairs a UsageLoggingTotalUsageTime payload with a fixed device object identifier so it can be
 * handled as a SingularDeviceObject; every instance reports the same id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class UsageLoggingTotalUsageTimeDeviceObject(
    public override val content: UsageLoggingTotalUsageTime,
) : SingularDeviceObject {

    public override val id: DeviceObjectId = DeviceObjectId.USAGE_LOGGING_TOTAL_USAGE_TIME
}
