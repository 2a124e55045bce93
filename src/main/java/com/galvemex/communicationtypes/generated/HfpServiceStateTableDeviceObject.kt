/*
 * Wraps an array of DynamicServiceStateDescriptor as a serializable array device object with a
 * fixed id, and derives its element selector from the array length and a starting offset.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
public data class HfpServiceStateTableDeviceObject(
    override val content: Array<DynamicServiceStateDescriptor>,
    private val offset: Int = 0,
) : ArrayDeviceObject<DynamicServiceStateDescriptor> {
    /**
     * Built once at construction, so a 3-element array with offset 2 gives a selector of count 3
     * and offset 2.
     */
    override val selector: ElementSelector = ElementSelector(
        count = content.size,
        offset
    )
    override val id: DeviceObjectId = DeviceObjectId.HFP_SERVICE_STATE_TABLE

    // Equality compares the array contents and the id; offset and selector are not considered.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as HfpServiceStateTableDeviceObject
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // Hashes the array elements rather than the array reference, and leaves out offset as
        // equals does, so equal objects hash alike.
        return content.contentHashCode() * 31 + id.hashCode()
    }
}
