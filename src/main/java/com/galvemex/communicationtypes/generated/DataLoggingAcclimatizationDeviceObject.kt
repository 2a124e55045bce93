/*
 * Pairs a DataLoggingAcclimatization payload with the fixed DATA_LOGGING_ACCLIMATIZATION
 * identifier as a single-content device object.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class DataLoggingAcclimatizationDeviceObject(
    override val content: DataLoggingAcclimatization
): SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.DATA_LOGGING_ACCLIMATIZATION
}
