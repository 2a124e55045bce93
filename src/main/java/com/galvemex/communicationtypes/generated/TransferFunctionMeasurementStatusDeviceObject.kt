/*
 * Exposes a TransferFunctionMeasurementStatusAndError as a single device object whose id is fixed,
 * so every instance reports TRANSFER_FUNCTION_MEASUREMENT_STATUS.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject

import kotlinx.serialization.Serializable

@Serializable
data class TransferFunctionMeasurementStatusDeviceObject(override val content: TransferFunctionMeasurementStatusAndError) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.TRANSFER_FUNCTION_MEASUREMENT_STATUS
}
