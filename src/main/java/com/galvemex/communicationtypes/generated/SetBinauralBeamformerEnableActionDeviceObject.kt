/*
 * Wraps a SetBinauralBeamformerEnableAction as a serializable singular device object with a fixed
 * id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class SetBinauralBeamformerEnableActionDeviceObject(
    override val content: SetBinauralBeamformerEnableAction,
) : SingularDeviceObject {
    /**
     * Not a constructor parameter, so every instance has this id.
     */
    override val id: DeviceObjectId = DeviceObjectId.SET_BINAURAL_BEAMFORMER_ENABLE_ACTION
}
