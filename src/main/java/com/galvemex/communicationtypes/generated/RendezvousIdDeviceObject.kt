/*
 * Serializable SingularDeviceObject that carries an EncryptionKey as its content under the fixed
 * RENDEZVOUS_ID identifier.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class RendezvousIdDeviceObject(

    override val content: EncryptionKey,
) : SingularDeviceObject {
    /**
     * Declared in the body rather than the constructor, so callers cannot set it and every
     * instance reports this same id.
     */
    override val id: DeviceObjectId = DeviceObjectId.RENDEZVOUS_ID
}
