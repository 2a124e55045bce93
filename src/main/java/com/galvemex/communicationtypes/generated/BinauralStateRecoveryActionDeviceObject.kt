package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Device object for the binaural state recovery action.
 */
@Serializable
data class BinauralStateRecoveryActionDeviceObject(override val content: Void) : SingularDeviceObject {
    /**
     * The id is fixed by the class rather than passed in, so every instance has the same id.
     */
    override val id: DeviceObjectId = DeviceObjectId.BINAURAL_STATE_RECOVERY_ACTION
}
