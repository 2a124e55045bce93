/*
 * Wraps an array of SteeringOverrideBox values as a device object with the fixed id
 * STEERING_OVERRIDE_CONFIG_TABLE and a selector derived from the array length and a start offset.
 * Equality and hashing are overridden because data-class defaults would compare the array by
 * reference.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

/**
 * Communication object for reading and writing an array of
 * SteeringOverrideBox instances.
 */
@Serializable
public data class SteeringOverrideConfigTableDeviceObject(override val content: Array<SteeringOverrideBox>, private val offset: Int = 0) : ArrayDeviceObject<SteeringOverrideBox> {
    /**
     * Built once at construction, so three boxes at offset 5 give ElementSelector(3, 5).
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.STEERING_OVERRIDE_CONFIG_TABLE

    // Equality is based on the array contents and the id only.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as SteeringOverrideConfigTableDeviceObject

        // contentEquals compares element by element, so separate arrays holding equal boxes in the
        // same order match.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // contentHashCode pairs with contentEquals above, so objects that compare equal also hash
        // alike.
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
