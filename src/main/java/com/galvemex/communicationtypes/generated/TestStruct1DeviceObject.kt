/*
 * Wraps a single TestStruct1 value as a serializable device object whose id is always
 * TEST_STRUCT1.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class TestStruct1DeviceObject(
    override val content: TestStruct1
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.TEST_STRUCT1
}
