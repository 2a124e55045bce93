/*
 * Wraps a SecurityMechanismBox as a singular device object whose id is always the
 * enable-security-mechanisms action, so callers supply only content.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class EnableSecurityMechanismsActionDeviceObject(
    override public val content: SecurityMechanismBox
) : SingularDeviceObject {
    override public val id: DeviceObjectId = DeviceObjectId.ENABLE_SECURITY_MECHANISMS_ACTION
}
