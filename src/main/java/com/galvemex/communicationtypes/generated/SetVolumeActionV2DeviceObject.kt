/*
 * Serializable single device object carrying one VolumeActionV2 payload, tagged with a fixed id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class SetVolumeActionV2DeviceObject(
    public override val content: VolumeActionV2,
) : SingularDeviceObject {
    /**
     * Declared in the body, not the constructor, so callers cannot supply a different id.
     */
    public override val id: DeviceObjectId = DeviceObjectId.SET_VOLUME_ACTION_V2
}
