/*
 * Wraps an array of AbsoluteStrength values as an array device object tagged with the clarity
 * control strength table id. It can be serialized with kotlinx.serialization.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
public data class ClarityControlStrengthTableDeviceObject (
    override val content: Array<AbsoluteStrength>,
    private val offset: Int = 0
): ArrayDeviceObject<AbsoluteStrength> {
    /**
     * The selector comes from the array length and the offset: five entries with the default
     * offset give ElementSelector(5, 0).
     */
    override val selector: ElementSelector = ElementSelector(content.count(), offset)
    override val id: DeviceObjectId = DeviceObjectId.CLARITY_CONTROL_STRENGTH_TABLE

    // Equality compares only the content and the id.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as ClarityControlStrengthTableDeviceObject

        // Arrays compare by reference by default, so contentEquals is used to compare them element
        // by element.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // Uses the array's content hash so that objects equal under the element-wise equals also
        // hash alike.
        return content.contentHashCode() * 31 + id.hashCode()
    }
}
