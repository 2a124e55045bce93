/*
 * Wraps a StartNriAction as a serializable singular device object with a fixed id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class StartNriActionDeviceObject(
    override val content: StartNriAction
): SingularDeviceObject {
    /**
     * This id is not a constructor parameter, so callers cannot set a different one.
     */
    override val id: DeviceObjectId = DeviceObjectId.START_NRI_ACTION
}
