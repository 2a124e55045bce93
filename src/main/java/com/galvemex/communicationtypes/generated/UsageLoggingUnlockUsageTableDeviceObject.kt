package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import java.util.Arrays
import kotlinx.serialization.Serializable

@Serializable
public data class UsageLoggingUnlockUsageTableDeviceObject(
        override val content: Array<UsageLoggingSlotUnlock>,
        private val offset: Int = 0,
):
        ArrayDeviceObject<UsageLoggingSlotUnlock> {

    /**
     * count always follows content.size; offset comes from the constructor.
     */
    override val selector: ElementSelector = ElementSelector(
            count = content.size,
            offset = offset
    )

    override val id: DeviceObjectId = DeviceObjectId.USAGE_LOGGING_UNLOCK_USAGE_TABLE

    // Equality compares the array contents and the id; the offset is not taken into account.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as UsageLoggingUnlockUsageTableDeviceObject

        // Arrays are compared element by element, since the generated data-class equals would
        // compare only array references.
        if (!Arrays.equals(content, other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, so objects differing only in offset share a hash.
        return Arrays.hashCode(content) * 31 + id.hashCode()
    }
}
