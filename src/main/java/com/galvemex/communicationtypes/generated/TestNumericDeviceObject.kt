package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Every instance carries the fixed id TEST_NUMERIC; only content differs between instances.
 */
@Serializable
data class TestNumericDeviceObject(
    override val content: TestNumeric
) : SingularDeviceObject {
    // Kept out of the constructor so copy/equals/hashCode/toString only cover content
    override val id: DeviceObjectId = DeviceObjectId.TEST_NUMERIC
}
