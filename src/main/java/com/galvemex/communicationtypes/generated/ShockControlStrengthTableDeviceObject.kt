/*
 * Wraps an AbsoluteStrength array as a serializable array device object with a fixed table id, and
 * compares and hashes instances by array contents.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import java.util.Arrays
import kotlinx.serialization.Serializable

@Serializable
data class ShockControlStrengthTableDeviceObject(override val content: Array<AbsoluteStrength>, private val offset: Int = 0) :
    ArrayDeviceObject<AbsoluteStrength> {
    /**
     * Derived once at construction from content.size and offset.
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.SHOCK_CONTROL_STRENGTH_TABLE

    // Equality only considers the content and the id, not the offset or selector
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as ShockControlStrengthTableDeviceObject
        // Compares elements rather than array references, which the data class default equals
        // would use.
        if (!Arrays.equals(content, other.content)) return false
        return id == other.id
    }

    /**
     * Content-based hash keeps equal objects hashing alike, even with different offsets.
     */
    override fun hashCode(): Int = Arrays.hashCode(content) * 31 + id.hashCode()
}
