package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Serializable wrapper pairing a MuteAction content with the fixed ACOUSTIC_MUTE_ACTION id.
 */
@Serializable
data class AcousticMuteActionDeviceObject(
	override val content: MuteAction
) : SingularDeviceObject {
	// Not part of the constructor, so copy/equals/hashCode/toString only consider the content
	override val id: DeviceObjectId = DeviceObjectId.ACOUSTIC_MUTE_ACTION
}
