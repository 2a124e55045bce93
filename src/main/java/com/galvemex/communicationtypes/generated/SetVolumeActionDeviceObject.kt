/*
 * Wraps a VolumeAction payload under the fixed SET_VOLUME_ACTION id as a kotlinx-serializable
 * SingularDeviceObject.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class SetVolumeActionDeviceObject(
    override val content: VolumeAction
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.SET_VOLUME_ACTION

    /**
     * Delegates to the SingularDeviceObject default, passing the byte order through unchanged.
     */
    override fun serialize(order: ByteOrder): Array<Byte> {
        return super.serialize(order)
    }
}
