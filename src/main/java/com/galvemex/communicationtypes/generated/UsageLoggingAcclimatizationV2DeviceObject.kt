/*
 * Pairs one acclimatization structure with a fixed device object identifier. The id is set in the
 * body rather than the constructor, so every instance has the same id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class UsageLoggingAcclimatizationV2DeviceObject(
    override val content: com.galvemex.communicationtypes.generated.UsageLoggingAcclimatizationV2
) : SingularDeviceObject {
    override val id: com.galvemex.communicationtypes.generated.DeviceObjectId = DeviceObjectId.USAGE_LOGGING_ACCLIMATIZATION_V2
}
