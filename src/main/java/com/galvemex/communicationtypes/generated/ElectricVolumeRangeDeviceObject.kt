/*
 * Serializable singular device object carrying a VolumeRange under the fixed ELECTRIC_VOLUME_RANGE
 * id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class ElectricVolumeRangeDeviceObject(
    override val content: VolumeRange,
) : SingularDeviceObject {
    /**
     * Body-declared, so neither the constructor nor copy() can change it.
     */
    override val id: DeviceObjectId = DeviceObjectId.ELECTRIC_VOLUME_RANGE
}
