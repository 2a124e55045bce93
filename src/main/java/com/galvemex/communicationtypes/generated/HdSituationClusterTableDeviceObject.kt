/*
 * Presents an array of HdSituationCluster entries as the device object with id
 * HD_SITUATION_CLUSTER_TABLE. A selector is built from the entry count and a start offset.
 * Equality and hashing use the array contents element by element and the id, and they ignore
 * offset and selector.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class HdSituationClusterTableDeviceObject(override val content: Array<HdSituationCluster>, private val offset: Int = 0) : ArrayDeviceObject<HdSituationCluster> {
    /**
     * Computed once at construction, for example 4 entries at offset 0 give ElementSelector(4, 0);
     * it does not follow later changes to the array's elements.
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.HD_SITUATION_CLUSTER_TABLE

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as HdSituationClusterTableDeviceObject

        // contentEquals compares elements, whereas the generated data-class equals would compare
        // array references.
        if (!content.contentEquals(other.content)) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
