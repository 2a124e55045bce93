/*
 * Serializable SingularDeviceObject whose content is a Void value, tagged with the fixed
 * RESET_ACTIVITY_LOGGING_DATA_ACTION identifier.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class ResetActivityLoggingDataActionDeviceObject(

    override val content: Void,
) : SingularDeviceObject {
    /**
     * Kept out of the primary constructor, so the data class's equals, hashCode and copy ignore
     * it; its value never varies.
     */
    override val id: DeviceObjectId = DeviceObjectId.RESET_ACTIVITY_LOGGING_DATA_ACTION
}
