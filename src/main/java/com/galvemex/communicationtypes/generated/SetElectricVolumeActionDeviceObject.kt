/*
 * Pairs a VolumeActionV2 payload with a fixed, serializable device object id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class SetElectricVolumeActionDeviceObject(
    override val content: VolumeActionV2
) : SingularDeviceObject {
    /**
     * Not a constructor parameter, so callers cannot pass a different id.
     */
    override val id: DeviceObjectId = DeviceObjectId.SET_ELECTRIC_VOLUME_ACTION
}
