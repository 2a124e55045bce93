/*
 * Wraps a SelfTestInfo as device object content, tagged with the SELF_TEST_INFO identifier.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class SelfTestInfoDeviceObject(
    override val content: SelfTestInfo
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.SELF_TEST_INFO
}
