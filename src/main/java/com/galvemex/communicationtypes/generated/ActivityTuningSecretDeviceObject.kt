/*
 * Wraps an ActivityTuningSecret as a singular device object tagged with the ACTIVITY_TUNING_SECRET
 * id, and hands serialization to the default serialize inherited from SingularDeviceObject.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Object [ActivityTuningSecret].
 */
@Serializable
public data class ActivityTuningSecretDeviceObject (
    override val content: ActivityTuningSecret,
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.ACTIVITY_TUNING_SECRET
    override fun serialize(byteOrder: ByteOrder): Array<Byte> = super.serialize(byteOrder)
}
