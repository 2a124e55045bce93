/*
 * Wraps an IcsId as a single device object whose id is always DeviceObjectId.ICS_ID, so only the
 * content varies.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class IcsIdDeviceObject(
        // The content of this device object.
        override val content: IcsId,
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.ICS_ID
}
