/*
 * Serializable singular device object representing the reset-connection-related-data action.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class ResetConnectionRelatedDataActionDeviceObject(override val content: Void) : SingularDeviceObject {
    /**
     * The identifier is set in the body rather than passed in at construction.
     */
    override val id: DeviceObjectId = DeviceObjectId.RESET_CONNECTION_RELATED_DATA_ACTION
}
