/*
 * Pairs a CrosStreamModeBox with a fixed device object id as a singular device object.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.Serializable

@Serializable
data class CrosStreamModeDeviceObject(
    override val content: com.galvemex.communicationtypes.generated.CrosStreamModeBox,
) : com.galvemex.communicationtypes.deviceobject.SingularDeviceObject {
    /**
     * Every instance reports CROS_STREAM_MODE, whatever its content.
     */
    override val id: com.galvemex.communicationtypes.generated.DeviceObjectId = com.galvemex.communicationtypes.generated.DeviceObjectId.CROS_STREAM_MODE

    companion object
}
