/*
 * Pairs a BasalMetabolicRate value with the fixed identifier BASAL_METABOLIC_RATE, which every
 * instance reports as its id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class BasalMetabolicRateDeviceObject(
	override val content: BasalMetabolicRate,
) : SingularDeviceObject {
	override val id: DeviceObjectId = DeviceObjectId.BASAL_METABOLIC_RATE
}
