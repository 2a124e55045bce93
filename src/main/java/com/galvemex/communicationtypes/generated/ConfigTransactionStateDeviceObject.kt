/*
 * Pairs a ConfigTransactionStateDescriptor content with the fixed CONFIG_TRANSACTION_STATE id, so
 * it can be handled as a singular device object.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Device object for DeviceObjectId.CONFIG_TRANSACTION_STATE.
 */
@Serializable
data class ConfigTransactionStateDeviceObject(
    override val content: ConfigTransactionStateDescriptor,
) : SingularDeviceObject {
    /**
     * Declared in the class body rather than the constructor, so the data class's generated
     * equals, hashCode and copy use only content.
     */
    override val id: DeviceObjectId = DeviceObjectId.CONFIG_TRANSACTION_STATE
}
