/*
 * Serializable array device object holding VolumeObject values under the volume step table id,
 * with a selector built from the array length and an offset that defaults to zero.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
public data class VolumeStepTableDeviceObject(
    override val content: Array<VolumeObject>,
    private val offset: Int = 0
) : ArrayDeviceObject<VolumeObject> {
    override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.VOLUME_STEP_TABLE

    // Equality is based on the array contents and the id; the offset is not compared.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as VolumeStepTableDeviceObject
        // Arrays compare by reference with ==, so contentEquals is needed for two tables with
        // equal elements to match.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // Hashes only the fields that equals compares, so equal objects share a hash code.
        return content.contentHashCode() * 31 + id.hashCode()
    }
}
