/*
 * Data class that wraps a TestStruct2 as device-object content, fixed to the TEST_STRUCT2 id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class TestStruct2DeviceObject(override val content: TestStruct2): SingularDeviceObject {
  override val id: DeviceObjectId = DeviceObjectId.TEST_STRUCT2
}
