/*
 * Carries a HeliosPifAddress as the content of a serializable singular device object whose id is
 * always HELIOS_PIF_ADDRESS.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class HELIOS_PIF_ADDRESSDeviceObject(override val content: HeliosPifAddress) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.HELIOS_PIF_ADDRESS
}
