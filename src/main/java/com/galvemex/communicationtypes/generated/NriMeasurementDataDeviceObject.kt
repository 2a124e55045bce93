package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

/**
 * Array device object containing measured NRI data to and from an implant.
 *
 * Only a single, consecutive range of elements can be set at a time.
 * @property content Measured data or data to be set.
 * @property offset Offset of the beginning of the content. Default: 0.
 */
@Serializable
data class NriMeasurementDataDeviceObject(
    override val content: Array<ImplantNriMeasurementData>,
    private val offset: Int = 0
) : ArrayDeviceObject<ImplantNriMeasurementData> {
    /**
     * Selects content.size elements from offset; e.g. 3 elements at offset 5 select elements 5 to
     * 7.
     */
    override val selector = ElementSelector(content.size, offset)
    override val id = DeviceObjectId.NRI_MEASUREMENT_DATA

    // Equality ignores the offset and compares the content element-wise.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as NriMeasurementDataDeviceObject
        // Arrays compare by reference under ==, so compare element by element.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    /**
     * Matches equals: offset is excluded from the hash.
     */
    override fun hashCode(): Int {
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
