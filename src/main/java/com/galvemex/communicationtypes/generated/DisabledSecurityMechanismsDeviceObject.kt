/*
 * A serializable singular device object that carries a SecurityMechanismBox as its content and
 * always reports one fixed identifier.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class DisabledSecurityMechanismsDeviceObject(
    override val content: SecurityMechanismBox,
) : SingularDeviceObject {
    /**
     * The id is not a constructor parameter, so equality and copy depend on content alone.
     */
    override val id: DeviceObjectId = DeviceObjectId.DISABLED_SECURITY_MECHANISMS
}
