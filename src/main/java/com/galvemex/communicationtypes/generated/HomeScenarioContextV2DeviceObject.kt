/*
 * Wraps a HomeScenarioContext as a serializable singular device object.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

// / HomeScenarioContextV2 device object
@Serializable
data class HomeScenarioContextV2DeviceObject(
    override val content: HomeScenarioContext
) : SingularDeviceObject {
    /**
     * The same fixed id for every instance, not passed through the constructor.
     */
    override val id = DeviceObjectId.HOME_SCENARIO_CONTEXT_V2
}
