/*
 * Wraps one UsageLoggingSpeechLocator as a singular device object tagged with the fixed
 * USAGE_LOGGING_SPEECH_LOCATOR identifier.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.Serializable
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject

@Serializable
data class UsageLoggingSpeechLocatorDeviceObject(
    override val content: UsageLoggingSpeechLocator,
): SingularDeviceObject {
  override val id: DeviceObjectId = DeviceObjectId.USAGE_LOGGING_SPEECH_LOCATOR
}
