/*
 * Wraps a ManualExerciseMinutesStartAction as a singular device object tagged with the
 * MANUAL_EXERCISE_MINUTES_START_ACTION id, and leaves serialization to the SingularDeviceObject
 * default.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class ManualExerciseMinutesStartActionDeviceObject(
  override val content: ManualExerciseMinutesStartAction,
) : SingularDeviceObject {
  override val id: DeviceObjectId = DeviceObjectId.MANUAL_EXERCISE_MINUTES_START_ACTION

  override fun serialize(order: ByteOrder): Array<Byte> = super.serialize(order)
}
