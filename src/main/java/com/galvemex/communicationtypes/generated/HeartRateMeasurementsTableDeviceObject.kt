/*
 * Wraps an array of HeartRateMeasurementsTable entries as a serializable array device object
 * tagged with the HEART_RATE_MEASUREMENTS_TABLE id. The selector is built once from the array
 * length and offset. The hand-written equals, hashCode and toString work on the array's elements
 * because Kotlin arrays compare and print by reference.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class HeartRateMeasurementsTableDeviceObject(
    override val content: Array<HeartRateMeasurementsTable>,
    private val offset: Int = 0,
) : ArrayDeviceObject<HeartRateMeasurementsTable> {

    /**
     * Computed once at construction; three entries at offset 5 give ElementSelector(3, 5).
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)

    override val id: DeviceObjectId = DeviceObjectId.HEART_RATE_MEASUREMENTS_TABLE

    // Equality considers only the content and the object id, not the offset.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as HeartRateMeasurementsTableDeviceObject

        // contentEquals compares element by element, so separate arrays holding equal entries
        // still match.
        if (!this.content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // Hashes the same fields that equals compares, so equal objects hash alike.
        var result = this.content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String {
        // contentToString lists the elements rather than the array's identity.
        return "HeartRateMeasurementsTableDeviceObject(content=${this.content.contentToString()}, offset=$offset)"
    }
}
