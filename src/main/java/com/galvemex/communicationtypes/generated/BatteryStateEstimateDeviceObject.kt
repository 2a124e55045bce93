/*
 * Wraps a BatteryStateEstimate as a SingularDeviceObject whose identifier is fixed rather than
 * taken from the constructor.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class BatteryStateEstimateDeviceObject(
    override val content: BatteryStateEstimate,
    ) : SingularDeviceObject {

    /**
     * Every instance reports this same id, whatever its content.
     */
    override val id: DeviceObjectId = DeviceObjectId.BATTERY_STATE_ESTIMATE
}
