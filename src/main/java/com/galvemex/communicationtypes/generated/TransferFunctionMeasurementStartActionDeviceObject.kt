/*
 * Wraps a measurement config as one device object's content; its id is fixed to the start-action
 * id rather than passed to the constructor.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class TransferFunctionMeasurementStartActionDeviceObject(
    public override val `content`: TransferFunctionMeasurementConfig,
) : SingularDeviceObject {

    public override val id: DeviceObjectId = DeviceObjectId.TRANSFER_FUNCTION_MEASUREMENT_START_ACTION
}
