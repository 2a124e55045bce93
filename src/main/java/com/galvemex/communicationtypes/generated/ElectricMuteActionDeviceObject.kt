/*
 * Wraps a MuteAction payload as a serializable singular device object tagged ELECTRIC_MUTE_ACTION.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class ElectricMuteActionDeviceObject(override val content: MuteAction) : SingularDeviceObject {
    /**
     * Body property, so data-class equals, hashCode and copy ignore it.
     */
    override val id: DeviceObjectId = DeviceObjectId.ELECTRIC_MUTE_ACTION
}
