/*
 * Serializable device object for the release automat working point action; its content is typed as
 * Void, so it carries no payload.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Releases the automat working point.
 */
@Serializable
data class ReleaseAutomatWorkingPointActionDeviceObject(
    override val content: Void
) : SingularDeviceObject
{
    // Set in the class body, so every instance reports this same id.
    override val id: DeviceObjectId = DeviceObjectId.RELEASE_AUTOMAT_WORKING_POINT_ACTION
}
