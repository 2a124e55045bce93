/*
 * Wraps a SetBeamformerStrengthOverrideEnableAction payload as a serializable singular device
 * object tagged with its matching DeviceObjectId.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class SetBeamformerStrengthOverrideEnableActionDeviceObject (
    override val content: SetBeamformerStrengthOverrideEnableAction): SingularDeviceObject {
    /**
     * Fixed per wrapper type, so every instance reports this same id whatever its content.
     */
    override val id: DeviceObjectId = DeviceObjectId.SET_BEAMFORMER_STRENGTH_OVERRIDE_ENABLE_ACTION
}
