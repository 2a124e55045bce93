/*
 * Serializable singular device object that carries OptionalScenarioContexts content under a fixed
 * id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class AddedOptionalScenarioContextsDeviceObject(
    override val content: OptionalScenarioContexts,
) : SingularDeviceObject {
    /**
     * A body property, so callers cannot choose the id.
     */
    override val id: DeviceObjectId = DeviceObjectId.ADDED_OPTIONAL_SCENARIO_CONTEXTS
}
