/*
 * Wraps an array of tap gesture actions as a device object with a fixed id, comparing instances by
 * array contents rather than by array reference.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class UsagePeriodsTapGestureActionTableDeviceObject(
    override val content: Array<UsagePeriodsTapGestureAction>,
    private val offset: Int = 0
) : ArrayDeviceObject<UsagePeriodsTapGestureAction> {
    override val selector = ElementSelector(content.size, offset)
    override val id =
        DeviceObjectId.USAGE_PERIODS_TAP_GESTURE_ACTION_TABLE

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other makes the let yield null, which is not false, so both null and other
        // classes return false.
        if (other?.let { this::class != other::class } != false) return false

        other as UsagePeriodsTapGestureActionTableDeviceObject

        // Data class defaults would compare array references.
        return content contentEquals other.content && id == other.id
    }

    override fun hashCode() = content.contentHashCode() * 31 + id.hashCode()
}
