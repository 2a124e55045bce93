/*
 * Ties a LiveEnergyExpenditure content to its fixed device object id, so it can be handled as a
 * singular device object.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Provides the data for the DeviceObject LiveEnergyExpenditure.
 */
@Serializable
data class LiveEnergyExpenditureDeviceObject(
    override val content: LiveEnergyExpenditure,
) : SingularDeviceObject {
    override val id = DeviceObjectId.LIVE_ENERGY_EXPENDITURE
}
