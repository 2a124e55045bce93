/*
 * Pairs a BasSpatialStateBox payload with the fixed id BAS_SPATIAL_STATE so that it can be handled
 * as a SingularDeviceObject.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject

import kotlinx.serialization.Serializable

@Serializable
data class BasSpatialStateDeviceObject(override val content: BasSpatialStateBox) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.BAS_SPATIAL_STATE
}
