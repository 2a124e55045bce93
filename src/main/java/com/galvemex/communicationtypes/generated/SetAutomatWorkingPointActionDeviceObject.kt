package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Invokes the "Set Automat Working Point" action with the given automat working point argument.
 */
@Serializable
public data class SetAutomatWorkingPointActionDeviceObject(override val content: SetAutomatWorkingPointAction) : SingularDeviceObject {

    /**
     * Fixed for this class and declared outside the constructor, so callers cannot change it and
     * data-class equality ignores it.
     */
    override val id: DeviceObjectId = DeviceObjectId.SET_AUTOMAT_WORKING_POINT_ACTION
}
