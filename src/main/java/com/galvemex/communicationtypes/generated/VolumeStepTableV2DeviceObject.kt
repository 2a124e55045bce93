/*
 * Wraps an array of VolumeObject as a serializable array device object with the fixed id
 * VOLUME_STEP_TABLE_V2 and a selector spanning content.size elements from offset. Equality and
 * hashing use array contents rather than array identity.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
public data class VolumeStepTableV2DeviceObject(
    public override val content: Array<VolumeObject>,
    private val offset: Int = 0,
) : ArrayDeviceObject<VolumeObject> {

    /**
     * Built once at construction, e.g. four elements with offset 2 gives ElementSelector(4, 2).
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.VOLUME_STEP_TABLE_V2

    // Equality is based on content and id only; offset is not compared.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // A null other yields null here, so null and any other class both return false.
        if (this::class != other?.let { it::class }) return false

        other as VolumeStepTableV2DeviceObject

        if (!content.contentEquals(other.content)) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // Leaves offset out, matching equals, so equal objects hash alike.
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String = "VolumeStepTableV2DeviceObject(content=${content.contentToString()}, offset=$offset)"
}
