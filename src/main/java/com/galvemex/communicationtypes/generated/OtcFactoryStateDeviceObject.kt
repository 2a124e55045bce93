/*
 * Data class that carries a FactoryState as the content of the single device object with the
 * OTC_FACTORY_STATE id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class OtcFactoryStateDeviceObject(
    override val content: FactoryState,
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.OTC_FACTORY_STATE
}
