/*
 * Serializable device object for removing BLE advertising content until the next reboot; its
 * content is typed as Void, so it carries no payload.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Removes BLE advertising content until the next reboot.
 */
@Serializable
data class RemoveBleAdvertisingContentUntilNextRebootActionDeviceObject(
    override val content: Void
) : SingularDeviceObject
{
    // Set in the class body rather than the constructor, so every instance reports this same id.
    override val id: DeviceObjectId = DeviceObjectId.REMOVE_BLE_ADVERTISING_CONTENT_UNTIL_NEXT_REBOOT_ACTION
}
