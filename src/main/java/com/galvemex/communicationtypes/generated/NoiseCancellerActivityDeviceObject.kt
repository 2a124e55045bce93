package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * This DeviceObject provides the information if Noise cancellers are currently active.
 */
@Serializable
public data class NoiseCancellerActivityDeviceObject(
    override val content: FeatureActivity,
) : SingularDeviceObject {
    /**
     * Fixed for this type and declared outside the constructor, so data-class equals ignores it.
     */
    override val id: DeviceObjectId = DeviceObjectId.NOISE_CANCELLER_ACTIVITY
}
