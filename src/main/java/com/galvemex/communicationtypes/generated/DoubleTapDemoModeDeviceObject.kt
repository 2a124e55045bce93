/*
 * Pairs a DoubleTapDemoMode payload with the fixed DOUBLE_TAP_DEMO_MODE id so it can be handled as
 * a singular device object.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class DoubleTapDemoModeDeviceObject (
      override val content: DoubleTapDemoMode
) : SingularDeviceObject {

    override val id: DeviceObjectId = DeviceObjectId.DOUBLE_TAP_DEMO_MODE

    companion object {
    }

}
