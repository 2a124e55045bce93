/*
 * Wraps a BinauralConfig as singular device object content under a fixed id.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.Serializable

/** Content: [BinauralConfig] */
@Serializable
public data class BinauralConfigDeviceObject(
    public override val content: BinauralConfig,
) : com.galvemex.communicationtypes.deviceobject.SingularDeviceObject {
    /**
     * Fixed for the type, so the id does not depend on content.
     */
    public override val id: DeviceObjectId = DeviceObjectId.BINAURAL_CONFIG
}
