/*
 * Wraps an array of FittingDeltaIndex entries as the fitting delta index table device object. The
 * element selector is derived from the array size and an offset, and instances are compared by
 * array contents plus id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

/**
 * Array device object holding the fitting delta index table.
 *
 * Equality and hashing only take the content and the id into account.
 */
@Serializable
data class FittingDeltaIndexTableDeviceObject(override val content: Array<FittingDeltaIndex>,
                                                   private val offset: Int = 0) : ArrayDeviceObject<FittingDeltaIndex>{
    /**
     * Fixed at construction from the array length and the offset. For example, 10 entries with the
     * default offset give ElementSelector(10, 0).
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.FITTING_DELTA_INDEX_TABLE

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (this::class != other::class) return false

        other as FittingDeltaIndexTableDeviceObject

        // Arrays compare by reference under ==, so contentEquals is what lets two tables with
        // equal entries match. The offset is never compared, so tables that differ only in offset
        // are equal.
        if (!content.contentEquals(other.content)) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses contentHashCode to stay consistent with the contentEquals check above.
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
