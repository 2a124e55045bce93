/*
 * Wraps a DataLoggingGhostAutomatUsage payload as a serializable singular device object whose id
 * is always the ghost-automat-usage entry.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class DataLoggingGhostAutomatUsageDeviceObject(
    override val content: DataLoggingGhostAutomatUsage
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.DATA_LOGGING_GHOST_AUTOMAT_USAGE
}
