/*
 * Wraps a WirelessProtocolBox as a serializable singular device object whose id is always
 * DISABLED_WIRELESS_PROTOCOLS.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * The id is declared in the class body rather than the constructor, so the generated equals,
 * hashCode and copy use only content.
 */
@Serializable
data class DisabledWirelessProtocolsDeviceObject(
    override val content: WirelessProtocolBox
) : SingularDeviceObject {

    /*
     * Identifier of the DeviceObject
     */
    override val id: DeviceObjectId = DeviceObjectId.DISABLED_WIRELESS_PROTOCOLS
}
