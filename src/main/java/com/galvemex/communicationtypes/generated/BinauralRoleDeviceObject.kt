/*
 * Pairs a BinauralRoleBox with the fixed id BINAURAL_ROLE so it can be handled as a
 * SingularDeviceObject. Equality, hashing and text form depend only on the content.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class BinauralRoleDeviceObject(
    public override val content: BinauralRoleBox,
) : SingularDeviceObject {
    /**
     * Fixed for every instance rather than passed in, so equals can ignore it.
     */
    public override val id: DeviceObjectId = DeviceObjectId.BINAURAL_ROLE

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BinauralRoleDeviceObject) return false
        if (this.content != other.content) return false
        return true
    }

    public override fun hashCode(): Int {
        return this.content.hashCode()
    }

    public override fun toString(): String {
        return "BinauralRoleDeviceObject(content=$content)"
    }
}
