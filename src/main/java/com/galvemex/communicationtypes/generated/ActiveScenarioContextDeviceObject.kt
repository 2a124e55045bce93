/*
 * Pairs an ActiveScenarioContext payload with the fixed DeviceObjectId ACTIVE_SCENARIO_CONTEXT, so
 * that every instance carries the same id.
 */
package com.galvemex.communicationtypes.generated

/**
 * Device object wrapping [ActiveScenarioContext].
 */
@kotlinx.serialization.Serializable
data class ActiveScenarioContextDeviceObject(
    override val content: com.galvemex.communicationtypes.generated.ActiveScenarioContext
) : com.galvemex.communicationtypes.deviceobject.SingularDeviceObject {
    /**
     * A class-body property, so equals, hashCode and copy ignore it.
     */
    override val id: com.galvemex.communicationtypes.generated.DeviceObjectId = com.galvemex.communicationtypes.generated.DeviceObjectId.ACTIVE_SCENARIO_CONTEXT
}
