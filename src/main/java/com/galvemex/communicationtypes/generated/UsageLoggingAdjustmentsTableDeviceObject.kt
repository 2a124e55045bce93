/*
 * Exposes an array of UsageLoggingAdjustments as the device object
 * USAGE_LOGGING_ADJUSTMENTS_TABLE. Its element selector is derived from the array's size and a
 * starting offset.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector

import kotlinx.serialization.Serializable

@Serializable
public data class UsageLoggingAdjustmentsTableDeviceObject(
    override val content: Array<UsageLoggingAdjustments>,
    private val offset: Int = 0,
) : ArrayDeviceObject<UsageLoggingAdjustments> {

    /**
     * Computed once at construction, so three elements with offset 2 give count 3 and offset 2.
     */
    override val selector: ElementSelector = ElementSelector(count = content.count(), offset = offset)

    override val id: DeviceObjectId = DeviceObjectId.USAGE_LOGGING_ADJUSTMENTS_TABLE

    /**
     * The default data-class equality would compare arrays by identity, so content is compared
     * element by element instead. Offset and selector are not compared.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UsageLoggingAdjustmentsTableDeviceObject) return false
        if (!content.contentEquals(other.content)) return false
        if (id != other.id) return false
        return true
    }

    /**
     * Uses the same fields that equals checks, so equal objects get equal hashes.
     */
    public override fun hashCode(): Int {
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }

}
