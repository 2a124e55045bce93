/*
 * Wraps a DoubleTapConfiguration as a serializable singular device object tagged with a fixed id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class CrosDoubleTapConfigurationDeviceObject(
    override val content: DoubleTapConfiguration
) : SingularDeviceObject {
    /**
     * Declared in the body, so data-class equality, hashing and copy ignore it.
     */
    override val id: DeviceObjectId = DeviceObjectId.CROS_DOUBLE_TAP_CONFIGURATION
}
