/*
 * Binds a ConfigurationTypeBox as the content of a single device object whose id is fixed to
 * CONFIGURATION_TYPE.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class ConfigurationTypeDeviceObject(override val content: ConfigurationTypeBox): SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.CONFIGURATION_TYPE
}
