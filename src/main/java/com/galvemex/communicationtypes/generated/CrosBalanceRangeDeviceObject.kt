/*
 * Wraps a VolumeRange as a serializable singular device object tagged CROS_BALANCE_RANGE.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class CrosBalanceRangeDeviceObject(
    override val content: VolumeRange,
) : SingularDeviceObject {
    /**
     * Not a constructor parameter, so callers cannot pass another id.
     */
    override val id: DeviceObjectId = DeviceObjectId.CROS_BALANCE_RANGE
}
