/*
 * Binds a TMicSignalStatusBox as its content to one fixed id, T_MIC_SIGNAL_STATUS, the same for
 * every instance.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class TMicSignalStatusDeviceObject(override val content: TMicSignalStatusBox): SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.T_MIC_SIGNAL_STATUS
}
