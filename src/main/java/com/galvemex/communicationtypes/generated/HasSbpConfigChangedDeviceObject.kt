package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class HasSbpConfigChangedDeviceObject(
    override val content: HasSbpConfigChanged,
) : SingularDeviceObject {
    // Kept out of the constructor so that equals, hashCode, toString and copy only use content
    override val id: DeviceObjectId = DeviceObjectId.HAS_SBP_CONFIG_CHANGED

    /**
     * An empty companion still lets extension functions be declared on
     * HasSbpConfigChangedDeviceObject.Companion.
     */
    companion object
}
