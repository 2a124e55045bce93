/*
 * Wraps a BtClassicPairableModeAction as a serializable singular device object tagged
 * SET_BT_CLASSIC_PAIRABLE_MODE_ACTION.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class SetBtClassicPairableModeActionDeviceObject(
    override val content: BtClassicPairableModeAction,
) : SingularDeviceObject {
    /**
     * Set in the class body, so callers cannot pass a different id.
     */
    override val id: DeviceObjectId = DeviceObjectId.SET_BT_CLASSIC_PAIRABLE_MODE_ACTION
}
