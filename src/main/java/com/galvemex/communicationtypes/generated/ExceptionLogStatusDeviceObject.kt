/*
 * Wraps a RollingLogStatus as a serializable singular device object whose id is always
 * EXCEPTION_LOG_STATUS, not supplied by callers.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class ExceptionLogStatusDeviceObject(
    public override val content: RollingLogStatus
) : SingularDeviceObject {
    public override val id: DeviceObjectId = DeviceObjectId.EXCEPTION_LOG_STATUS
}
