package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject

/**
 * Represents the DeviceObject Feature Activities
 * @param content Content of the collection of aggregated Feature Activities
 * @param offset Provides the index offset (zero-based) for all elements present in the array. Default value = 0
 * @property selector Provides information on the number of available elements
 * @property id ID of the DeviceObject for collections of Feature Activities
 */
@kotlinx.serialization.Serializable
data class FeatureActivitiesDeviceObject(
    override val content: Array<com.galvemex.communicationtypes.generated.FeatureActivityEx>,
    private val offset: Int = 0
) : ArrayDeviceObject<FeatureActivityEx> {

    /**
     * Set once at construction from the element count and offset, e.g. three elements at offset 5
     * give ElementSelector(3, 5).
     */
    override val selector: com.galvemex.communicationtypes.deviceobject.ElementSelector = com.galvemex.communicationtypes.deviceobject.ElementSelector(content.count(), offset)

    override val id: com.galvemex.communicationtypes.generated.DeviceObjectId = com.galvemex.communicationtypes.generated.DeviceObjectId.FEATURE_ACTIVITIES

    // Compares array content element-wise; offset and selector are not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as FeatureActivitiesDeviceObject

        // Arrays compare by reference with ==, so element-wise contentEquals is needed for objects
        // built from separate arrays to be equal.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // Mirrors equals by hashing only content and id, so equal objects share a hash even when
        // their offsets differ.
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
