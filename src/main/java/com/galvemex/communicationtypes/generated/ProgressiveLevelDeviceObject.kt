/*
 * Binds a ProgressiveLevel content value to the fixed PROGRESSIVE_LEVEL device object id as a
 * serializable SingularDeviceObject.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class ProgressiveLevelDeviceObject(
    override val content: ProgressiveLevel,
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.PROGRESSIVE_LEVEL
}
