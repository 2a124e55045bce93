/*
 * Serializable singular device object carrying a VolumeObject under a fixed id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class ElectricVolumeDeviceObject(
    override val content: VolumeObject,
) : SingularDeviceObject {
    /**
     * Declared in the body, so data-class equality and copy() ignore it.
     */
    override val id: DeviceObjectId = DeviceObjectId.ELECTRIC_VOLUME
}
