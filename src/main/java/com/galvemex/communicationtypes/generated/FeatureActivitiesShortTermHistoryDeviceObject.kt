/*
 * Wraps an array of FeatureActivityHistory entries as an array device object with a fixed id,
 * deriving its element selector from the array length and an optional offset.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class FeatureActivitiesShortTermHistoryDeviceObject(
    override val content: Array<FeatureActivityHistory>,
    private val offset: Int = 0,
): ArrayDeviceObject<FeatureActivityHistory> {
    /**
     * Computed once at construction; for example, 4 elements with offset 2 give ElementSelector(4,
     * 2).
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.FEATURE_ACTIVITIES_SHORT_TERM_HISTORY

    // Equality only considers the content and the object id, not the offset or selector
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as FeatureActivitiesShortTermHistoryDeviceObject

        // Arrays compare by identity by default, so contentEquals is needed for two objects
        // holding the same elements to be equal.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // Uses contentHashCode to stay consistent with contentEquals in equals; the offset is left
        // out, so objects that are equal also hash alike.
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
