/*
 * Wraps a MuteState payload as a serializable singular device object tagged ELECTRIC_MUTE.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class ElectricMuteDeviceObject(override val content: MuteState) : SingularDeviceObject {
    /**
     * Fixed per class and, outside the constructor, left out of equals and hashCode.
     */
    override val id: DeviceObjectId = DeviceObjectId.ELECTRIC_MUTE
}
