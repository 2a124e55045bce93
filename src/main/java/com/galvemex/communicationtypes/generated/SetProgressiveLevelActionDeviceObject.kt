package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject

import kotlinx.serialization.Serializable

/**
 * Device object consisting of a SetProgressiveLevelAction content structure and an id.
 */
@Serializable
public data class SetProgressiveLevelActionDeviceObject(
    /**
     * The internal structure of the device object.
     */
    override val content: SetProgressiveLevelAction,
) : SingularDeviceObject {
    /**
     * The id of the object.
     */
    override val id: DeviceObjectId = DeviceObjectId.SET_PROGRESSIVE_LEVEL_ACTION
}
