package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject

import kotlinx.serialization.Serializable

/**
 * Device object carrying a [HomeAction].
 *
 * @property content [HomeAction] the home action
 * @property id [DeviceObjectId] the reserved id for this action
 */
@Serializable
data class HomeActionDeviceObject(
override  val content: HomeAction ): SingularDeviceObject  {

    /**
     * The id is fixed to HOME_ACTION and is not a constructor parameter, so every instance carries
     * it regardless of content.
     */
    override val id: DeviceObjectId = DeviceObjectId.HOME_ACTION

    /**
     * Serialize the HomeActionDeviceObject.
     *
     * @param order [ByteOrder] the specified byte order to serialize
     * @return Array<[Byte]> the serialized HomeActionDeviceObject
     */
    override fun serialize(
        order: ByteOrder
    ): Array<Byte> = super.serialize(order)
}
