/*
 * Wraps one StimulationControlBox as a device object tagged STIMULATION_CONTROL_ACTION; serialize
 * simply delegates to the SingularDeviceObject default with the given byte order.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class StimulationControlActionDeviceObject(
    override val content: StimulationControlBox
) : SingularDeviceObject {
    override val id = DeviceObjectId.STIMULATION_CONTROL_ACTION
    override fun serialize(byteOrder: ByteOrder) = super.serialize(byteOrder)
}
