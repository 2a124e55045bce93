package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Singular device object carrying the boot cycle id of the device.
 */
@Serializable
data class BootCycleIdDeviceObject(
    override val content: BootCycleId,
) : SingularDeviceObject {
    /**
     * Declared in the class body, so it is left out of equals, hashCode, toString and copy.
     */
    override val id: DeviceObjectId = DeviceObjectId.BOOT_CYCLE_ID
}
