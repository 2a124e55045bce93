package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Device object for Connection, links to the DeviceObjectId CONNECTION
 * @property content Connection
 */
@Serializable
data class ConnectionDeviceObject(
    override val content: Connection,
) : SingularDeviceObject {
    /**
     * Fixed per class and kept out of the constructor, so data-class equals, copy and toString
     * ignore it.
     */
    override val id: DeviceObjectId = DeviceObjectId.CONNECTION
}
