/*
 * Wraps RogerLicenses as a single device object with a fixed ROGER_LICENSES id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class RogerLicensesDeviceObject(
    override val content: RogerLicenses
) : SingularDeviceObject {
    /**
     * This is not a constructor property, so equals and copy ignore it.
     */
    override val id: DeviceObjectId = DeviceObjectId.ROGER_LICENSES

}
