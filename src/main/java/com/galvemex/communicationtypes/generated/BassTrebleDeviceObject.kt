/*
 * Binds a BassTrebleAbsoluteStrength payload to the fixed BASS_TREBLE identifier, forming a
 * singular device object that can be serialized.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class BassTrebleDeviceObject(
    override val content: BassTrebleAbsoluteStrength
) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.BASS_TREBLE
}
