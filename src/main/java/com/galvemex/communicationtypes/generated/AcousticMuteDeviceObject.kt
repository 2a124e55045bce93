package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Serializable wrapper pairing a MuteState content with the fixed ACOUSTIC_MUTE id.
 */
@Serializable
data class AcousticMuteDeviceObject(
	override val content: MuteState
) : SingularDeviceObject {
	// Not part of the constructor, so copy/equals/hashCode/toString only consider the content
	override val id: DeviceObjectId = DeviceObjectId.ACOUSTIC_MUTE
}
