/*
 * Wraps a PersistentAccessId as a singular device object under a fixed id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
internal data class PersistentAccessIdStateDeviceObject(override val content: PersistentAccessId) : SingularDeviceObject {
    /**
     * Not a constructor parameter, so it never varies.
     */
    override val id: DeviceObjectId = DeviceObjectId.PERSISTENT_ACCESS_ID_STATE
}
