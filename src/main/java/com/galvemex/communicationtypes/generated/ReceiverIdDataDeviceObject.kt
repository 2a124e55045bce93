/*
 * Pairs one ReceiverIdData record with a fixed device object identifier, so it can be handled as a
 * SingularDeviceObject.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class ReceiverIdDataDeviceObject(
    override val content: ReceiverIdData
) : SingularDeviceObject {
    override val id = DeviceObjectId.RECEIVER_ID_DATA
}
