/*
 * Wraps a single ProgressiveLevelRange as a device object and tags it with the
 * PROGRESSIVE_LEVEL_RANGE identifier.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class ProgressiveLevelRangeDeviceObject(
    override val content: ProgressiveLevelRange
) : SingularDeviceObject {
    /**
     * Every instance gets this same id, whatever its content.
     */
    override val id: DeviceObjectId = DeviceObjectId.PROGRESSIVE_LEVEL_RANGE
}
