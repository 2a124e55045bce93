/*
 * Wraps an array of service state descriptors as a device object with a fixed id and a selector
 * derived from the array. Equality and hashing compare array contents and id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

/**
 * Table of A2DP service state descriptors.
 */
@Serializable
data class A2dpServiceStateTableDeviceObject(
    override val content: Array<DynamicServiceStateDescriptor>,
    private val offset: Int = 0
) : ArrayDeviceObject<DynamicServiceStateDescriptor> {
    /**
     * Computed once at construction, so three descriptors with offset 2 give count 3, offset 2.
     */
    override val selector: ElementSelector = ElementSelector(count = content.size, offset = offset)
    override val id: DeviceObjectId = DeviceObjectId.A2DP_SERVICE_STATE_TABLE

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is A2dpServiceStateTableDeviceObject) return false

        // Array equality in a data class compares references, so elements are compared here
        // instead.
        if (!content.contentEquals(other.content)) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the content hash so that equal objects hash alike.
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
