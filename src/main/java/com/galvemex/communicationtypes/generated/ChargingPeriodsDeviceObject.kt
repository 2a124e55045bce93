/*
 * Wraps a ChargingPeriods record as a single-content device object tagged with the
 * CHARGING_PERIODS identifier.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject

import kotlinx.serialization.Serializable

@Serializable
data class ChargingPeriodsDeviceObject(
    override val content: ChargingPeriods,
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.CHARGING_PERIODS
}
