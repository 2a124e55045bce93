/*
 * Wraps one UsageLoggingProgressiveLevel as a serializable device object tagged
 * USAGE_LOGGING_PROGRESSIVE_LEVEL_USAGE, leaving byte encoding to SingularDeviceObject.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class UsageLoggingProgressiveLevelUsageDeviceObject(
    override val content: UsageLoggingProgressiveLevel,
) : SingularDeviceObject {

    override val id: DeviceObjectId = DeviceObjectId.USAGE_LOGGING_PROGRESSIVE_LEVEL_USAGE

    /**
     * Passes the byte order straight to the inherited implementation.
     */
    override fun serialize(order: ByteOrder): Array<Byte> {
        return super.serialize(order)
    }
}
