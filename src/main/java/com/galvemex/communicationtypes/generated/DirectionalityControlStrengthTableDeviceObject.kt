package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

/**
 * A table of the strength values of the directionality settings.
 */
@Serializable
data class DirectionalityControlStrengthTableDeviceObject(override val content: Array<AbsoluteStrength>, private val offset: Int = 0): ArrayDeviceObject<AbsoluteStrength> {
    override val selector = ElementSelector(content.size, offset)
    override val id = DeviceObjectId.DIRECTIONALITY_CONTROL_STRENGTH_TABLE

    // Equality uses the array contents and the id; the offset is not compared.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as DirectionalityControlStrengthTableDeviceObject

        // The generated data-class equality would compare array references; contentEquals compares
        // elements, so separate arrays holding equal values match.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals and leaves out offset, so equal objects hash alike.
        return content.contentHashCode() * 31 + id.hashCode()
    }
}
