/*
 * Pairs a UsageLoggingStateBox payload with a fixed device object id as a kotlinx-serializable
 * SingularDeviceObject.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class SetUsageLoggingStateActionDeviceObject(
    override val content: UsageLoggingStateBox
) : SingularDeviceObject {
    /**
     * Set in the class body rather than the constructor, so the data-class equals, hashCode and
     * copy ignore it.
     */
    override val id: DeviceObjectId = DeviceObjectId.SET_USAGE_LOGGING_STATE_ACTION

    override fun serialize(order: ByteOrder): Array<Byte> {
        return super.serialize(order)
    }
}
