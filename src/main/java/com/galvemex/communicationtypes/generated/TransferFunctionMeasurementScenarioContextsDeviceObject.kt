/*
 * Wraps a TransferFunctionMeasurementScenarioContexts value as a singular device object tagged
 * with its fixed device object identifier.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class TransferFunctionMeasurementScenarioContextsDeviceObject(override val content: TransferFunctionMeasurementScenarioContexts): SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.TRANSFER_FUNCTION_MEASUREMENT_SCENARIO_CONTEXTS
}
