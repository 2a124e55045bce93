package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * The WNC Activity DO contains the parameters that describe the current activity of the
 * WNC instance.
 *
 * @property id: WindNoiseCancellerActivity
 * @property content: The activity of the feature instance
 */
@Serializable
data class WindNoiseCancellerActivityDeviceObject(
    override val content: FeatureActivity
) : SingularDeviceObject {
    /**
     * Fixed by the class, not passed in, so every instance has this id and only content varies.
     */
    override val id: DeviceObjectId = DeviceObjectId.WIND_NOISE_CANCELLER_ACTIVITY
}
