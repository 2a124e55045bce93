/*
 * Wraps a TransferFunctionMeasurementInformation as a singular device object tagged with the
 * TRANSFER_FUNCTION_MEASUREMENT_INFORMATION id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class TransferFunctionMeasurementInformationDeviceObject (
    override val content: TransferFunctionMeasurementInformation
) : SingularDeviceObject {
    override val id = DeviceObjectId.TRANSFER_FUNCTION_MEASUREMENT_INFORMATION
}
