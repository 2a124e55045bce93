/*
 * Pairs a VolumeObject payload with the fixed identifier T_NOISER_VOLUME, so instances differ only
 * by content.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class TNoiserVolumeDeviceObject(
    override val content: VolumeObject
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.T_NOISER_VOLUME
}
