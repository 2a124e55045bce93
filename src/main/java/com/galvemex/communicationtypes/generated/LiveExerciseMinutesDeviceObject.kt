/*
 * Wraps one LiveExerciseMinutes record as a serializable device object whose id is fixed to
 * LIVE_EXERCISE_MINUTES.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class LiveExerciseMinutesDeviceObject(
    override val content: LiveExerciseMinutes,
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.LIVE_EXERCISE_MINUTES
}
