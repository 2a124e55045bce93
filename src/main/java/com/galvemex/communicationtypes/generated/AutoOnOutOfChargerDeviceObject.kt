package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * The Auto On Out of the Charger SingularDeviceObject
 *
 * @property [content] The AutoOnOutOfCharger content
 * @property [id] The device object id
 */
@Serializable
data class AutoOnOutOfChargerDeviceObject(
    override val content: AutoOnOutOfCharger
) : SingularDeviceObject {
    /**
     * Fixed for every instance and declared outside the constructor, so data-class equals,
     * hashCode and copy ignore it.
     */
    override val id: DeviceObjectId = DeviceObjectId.AUTO_ON_OUT_OF_CHARGER
}
