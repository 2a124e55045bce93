/*
 * Wraps an array of AbsoluteStrength values as a device object with a fixed id and a selector
 * derived from the array, compared by array contents.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
public data class ComfortControlStrengthTableDeviceObject (
    override val content: Array<AbsoluteStrength>,
    private val offset: Int = 0
): ArrayDeviceObject<AbsoluteStrength> {
    /**
     * Selector spans every element from offset; three entries with the default offset give count
     * 3, offset 0.
     */
    override val selector: ElementSelector = ElementSelector(count = content.size, offset = offset)
    override val id: DeviceObjectId = DeviceObjectId.COMFORT_CONTROL_STRENGTH_TABLE

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as ComfortControlStrengthTableDeviceObject

        // Arrays compare by reference by default, so contents are checked element by element.
        if (!content.contentEquals(other.content)) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // Built from the same fields that equals checks, so equal objects hash alike.
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
