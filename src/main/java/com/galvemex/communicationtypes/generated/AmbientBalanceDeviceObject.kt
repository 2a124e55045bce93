/*
 * Serializable singular device object that carries a VolumeObject as its ambient balance content.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class AmbientBalanceDeviceObject(
    override val content: VolumeObject,
) : SingularDeviceObject {
    /**
     * Not a constructor parameter, so every instance has the same id.
     */
    override val id: DeviceObjectId = DeviceObjectId.AMBIENT_BALANCE
}
