/*
 * Wraps an array of RelativeStrength values as a serializable array device object with id
 * BASS_TREBLE_OFFSET_TABLE and a selector built from its length and offset.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class BassTrebleOffsetTableDeviceObject(
    override val content: Array<RelativeStrength>,
    private val offset: Int = 0,
) : ArrayDeviceObject<RelativeStrength> {
    /**
     * Built once at construction; for example, five elements with offset 2 give ElementSelector(5,
     * 2).
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.BASS_TREBLE_OFFSET_TABLE

    // Equality looks at the content and the id only; offset and selector are ignored.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as BassTrebleOffsetTableDeviceObject
        // contentEquals compares the arrays element by element, where a data class's generated
        // equals would compare array references.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // contentHashCode keeps hashing consistent with the element-wise equals.
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
