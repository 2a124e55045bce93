/*
 * Wraps one DataLoggingUser as a singular device object whose id is fixed to DATA_LOGGING_USER
 * rather than taken from the constructor.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 *
 * DeviceObjectId: DATA_LOGGING_USER
 *
 */
@Serializable
data class DataLoggingUserDeviceObject(
    override val content: DataLoggingUser,
) : SingularDeviceObject {
    override val id: DeviceObjectId =
        DeviceObjectId.DATA_LOGGING_USER
}
