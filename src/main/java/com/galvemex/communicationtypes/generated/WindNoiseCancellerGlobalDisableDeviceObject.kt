package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

// THIS FILE IS GENERATED; DO NOT CHANGE MANUALLY!

@Serializable
data class WindNoiseCancellerGlobalDisableDeviceObject(override val content: WindNoiseCancellerGlobalDisable): SingularDeviceObject {
    /**
     * Fixed identifier tying this wrapper to its device object; every instance shares it.
     */
    override val id = DeviceObjectId.WIND_NOISE_CANCELLER_GLOBAL_DISABLE
}
