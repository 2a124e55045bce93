package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Data-class equality, hashing and copy cover only content, because id is a body property.
 */
@Serializable
data class UsageLoggingAmbientLevelsDeviceObject(
  override val content: UsageLoggingAmbientLevels
) : SingularDeviceObject {
  // Fixed per type; serialized only when it differs from the default.
  override val id: DeviceObjectId = DeviceObjectId.USAGE_LOGGING_AMBIENT_LEVELS
}
