/*
 * Wraps a DynamicServiceAcceptAction as the content of a single device object, tagged with the
 * DYNAMIC_SERVICE_ACCEPT_ACTION id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class DynamicServiceAcceptActionDeviceObject(override val content: DynamicServiceAcceptAction): SingularDeviceObject {
	override val id: DeviceObjectId = DeviceObjectId.DYNAMIC_SERVICE_ACCEPT_ACTION
}
