package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Stores the unix time that the device booted.
 */
@Serializable
public data class UnixTimeOfBootDeviceObject(
    override val content: UnixTimeOfBoot
) : SingularDeviceObject {
    /**
     * Fixed for every instance; equality and copy consider only content, not id.
     */
    override val id: DeviceObjectId = DeviceObjectId.UNIX_TIME_OF_BOOT
}
