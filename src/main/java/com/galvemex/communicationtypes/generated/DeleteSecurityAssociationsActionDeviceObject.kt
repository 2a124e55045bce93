/*
 * Models a device object with no payload, typed Void, that has one fixed id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class DeleteSecurityAssociationsActionDeviceObject(
    override val content: Void,
) : SingularDeviceObject {
    /**
     * This is a body property, so the data-class equals and hashCode ignore it.
     */
    override val id: DeviceObjectId = DeviceObjectId.DELETE_SECURITY_ASSOCIATIONS_ACTION
}
