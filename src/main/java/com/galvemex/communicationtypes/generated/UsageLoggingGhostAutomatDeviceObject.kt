/*
 * Wraps a UsageLoggingGhostAutomat as the content of a singular device object whose id is always
 * USAGE_LOGGING_GHOST_AUTOMAT.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class UsageLoggingGhostAutomatDeviceObject(override val content: UsageLoggingGhostAutomat) :
    SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.USAGE_LOGGING_GHOST_AUTOMAT
}
