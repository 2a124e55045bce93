package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Pairs a DataLoggingEnable with the fixed DATA_LOGGING_ENABLE id, so two objects with equal
 * content are equal.
 */
@Serializable
data class DataLoggingEnableDeviceObject (
    override val content: DataLoggingEnable
) : SingularDeviceObject {
    // Kept out of the constructor so that copy, equals, hashCode and toString only use content
    override val id: DeviceObjectId = DeviceObjectId.DATA_LOGGING_ENABLE

    override fun serialize(order: ByteOrder): Array<Byte> = super.serialize(order)
}
