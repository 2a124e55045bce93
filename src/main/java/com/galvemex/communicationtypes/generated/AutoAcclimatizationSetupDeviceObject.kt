/*
 * Wraps an AutoAcclimatizationSetup payload as a serializable singular device object, pairing the
 * content with a fixed object id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Represents the singular device object with id [DeviceObjectId.AUTO_ACCLIMATIZATION_SETUP].
 */
@Serializable
public data class AutoAcclimatizationSetupDeviceObject(
    override val content: AutoAcclimatizationSetup,
) : SingularDeviceObject {
    /**
     * Declared in the body rather than the constructor, so it stays out of the data class's
     * generated equals, hashCode, copy and componentN.
     */
    override val id: DeviceObjectId = DeviceObjectId.AUTO_ACCLIMATIZATION_SETUP
}
