/*
 * Wraps an array of BassTrebleAbsoluteStrength values as a serializable array device object with
 * id BASS_TREBLE_TABLE and a selector built from its length and offset.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class BassTrebleTableDeviceObject(
    override val content: Array<BassTrebleAbsoluteStrength>,
    private val offset: Int = 0,
) : ArrayDeviceObject<BassTrebleAbsoluteStrength> {
    /**
     * Fixed at construction; an empty array with the default offset gives ElementSelector(0, 0).
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.BASS_TREBLE_TABLE

    // Equality looks at the content and the id only; offset and selector are ignored.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as BassTrebleTableDeviceObject
        // The arrays are compared element by element, so two separately built tables with the same
        // entries are equal.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // contentHashCode matches the element-wise equals.
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
