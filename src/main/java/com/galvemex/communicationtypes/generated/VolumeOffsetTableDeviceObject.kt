/*
 * Carries an array of VolumeObject entries as a serializable array device object with the id
 * VOLUME_OFFSET_TABLE, comparing and hashing the array by its elements.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class VolumeOffsetTableDeviceObject(
    override val content: Array<VolumeObject>,
    private val offset: Int = 0,
) : ArrayDeviceObject<VolumeObject> {
    /**
     * Built once at construction; for example, three entries with the default offset give
     * ElementSelector(3, 0).
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.VOLUME_OFFSET_TABLE

    // Only the content and the id take part in equality; offset and selector are ignored.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as VolumeOffsetTableDeviceObject

        // Arrays compare by reference by default, so contentEquals compares the elements.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // Matches equals, so two tables with equal elements hash the same.
        return content.contentHashCode() * 31 + id.hashCode()
    }
}
