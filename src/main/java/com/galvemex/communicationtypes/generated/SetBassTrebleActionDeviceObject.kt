package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Invokes the "Set Bass Treble" action with the given absolute bass/treble strength.
 */
@Serializable
public data class SetBassTrebleActionDeviceObject(override val content: BassTrebleAbsoluteStrength) : SingularDeviceObject {

    /**
     * Declared in the body, so copy() keeps this id and equals compares only content.
     */
    override val id: DeviceObjectId = DeviceObjectId.SET_BASS_TREBLE_ACTION
}
