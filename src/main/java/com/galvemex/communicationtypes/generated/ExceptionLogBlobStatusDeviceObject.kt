/*
 * Wraps a single RollingLogStatus as a device object whose id is always the exception log blob
 * status.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**Status information of the exception log blob.*/
@Serializable
data class ExceptionLogBlobStatusDeviceObject(override val content: RollingLogStatus) : SingularDeviceObject {
    /**
     * Declared in the body, not the constructor, so callers cannot set it.
     */
    override val id: DeviceObjectId = DeviceObjectId.EXCEPTION_LOG_BLOB_STATUS
}
