package com.galvemex.communicationtypes.generated

import kotlinx.serialization.Serializable

/**
 * Device object which provides the total number of steps the user walked.
 */
@Serializable
public data class LiveStepCountDeviceObject(
    override val content: LiveStepCount,
) : com.galvemex.communicationtypes.deviceobject.SingularDeviceObject {
    /**
     * This is the same for every instance, whatever the content.
     */
    override val id: DeviceObjectId = DeviceObjectId.LIVE_STEP_COUNT
}
