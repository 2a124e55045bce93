/*
 * Wraps a single serializable TestNumericQuantized value as a singular device object whose id is
 * always TEST_NUMERIC_QUANTIZED.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class TestNumericQuantizedDeviceObject(override val content: TestNumericQuantized) :
    SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.TEST_NUMERIC_QUANTIZED
    public companion object
}
