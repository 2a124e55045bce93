/*
 * Serializable single device object carrying one VolumeOffsetAction payload, tagged with a fixed
 * id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class SetVolumeOffsetActionDeviceObject(
    public override val content: VolumeOffsetAction,
) : SingularDeviceObject {
    /**
     * Declared in the body, not the constructor, so every instance reports this same id.
     */
    public override val id: DeviceObjectId = DeviceObjectId.SET_VOLUME_OFFSET_ACTION
}
