package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Adjust the Bass/Treble offset by the given value.
 * 
 * @param content The relative strength by which to adjust Bass/Treble.
 */
@Serializable
data class SetBassTrebleOffsetActionDeviceObject(
    override val content: SetRelativeStrengthAction
): SingularDeviceObject {
    /**
     * Declared in the body, so it stays out of equals, hashCode and copy and is fixed for every
     * instance.
     */
    override val id: DeviceObjectId = DeviceObjectId.SET_BASS_TREBLE_OFFSET_ACTION
}
