/*
 * Wraps a ClassifierClassToProgramTypeMapping as the content of a serializable singular device
 * object with a fixed id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class GhostAutomatClassToProgramTypeMappingDeviceObject(override val content: ClassifierClassToProgramTypeMapping) : SingularDeviceObject {
    /**
     * Set in the class body rather than the constructor, so callers cannot pick it.
     */
    override val id: DeviceObjectId = DeviceObjectId.GHOST_AUTOMAT_CLASS_TO_PROGRAM_TYPE_MAPPING
}
