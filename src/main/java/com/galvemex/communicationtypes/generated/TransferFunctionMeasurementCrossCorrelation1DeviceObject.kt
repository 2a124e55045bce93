/*
 * Wraps an array of cross-correlation values as a serializable device object with a fixed id, and
 * builds its element selector from the array size and offset; equality and hashing compare array
 * contents.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class TransferFunctionMeasurementCrossCorrelation1DeviceObject(
    override val content: Array<TransferFunctionMeasurementCrossCorrelationValue>,
    private val offset: Int = 0
) : ArrayDeviceObject<TransferFunctionMeasurementCrossCorrelationValue> {
    /**
     * Computed once at construction, so four values with the default offset give
     * ElementSelector(4, 0).
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.TRANSFER_FUNCTION_MEASUREMENT_CROSS_CORRELATION1

    // Equality only considers the content and the id, not the offset or selector.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as TransferFunctionMeasurementCrossCorrelation1DeviceObject
        // contentEquals compares elements, whereas array equals would compare references.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    /**
     * Uses the same fields as equals, so equal objects hash alike.
     */
    override fun hashCode(): Int = content.contentHashCode() * 31 + id.hashCode()
}
