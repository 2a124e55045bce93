/*
 * Wraps a VolumeObject as a serializable singular device object tagged CROS_BALANCE.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class CrosBalanceDeviceObject(
    override val content: VolumeObject,
) : SingularDeviceObject {
    /**
     * Declared in the body, so data-class equals and copy ignore it.
     */
    override val id: DeviceObjectId = DeviceObjectId.CROS_BALANCE
}
