/*
 * Carries one ConfigTransactionActionBox as the single content of a device object.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Trigger actions for the configuration transaction.
 */

@Serializable
data class ConfigTransactionActionDeviceObject(override val content: ConfigTransactionActionBox) :
        SingularDeviceObject {
    /**
     * The id is fixed, so every instance reports it whatever its content.
     */
    override val id = DeviceObjectId.CONFIG_TRANSACTION_ACTION
}
