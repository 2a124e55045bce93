/*
 * Wraps an array of auto-correlation values as a device object with one fixed id and an element
 * selector built from the array length and a start offset. Serialization uses the
 * ArrayDeviceObject default, and equality and hashing compare array contents.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
public data class TransferFunctionMeasurementAutoCorrelationMeasurementPoint2DeviceObject(
    override val content: Array<TransferFunctionMeasurementAutoCorrelationValue>,
    private val offset: Int = 0
) : ArrayDeviceObject<TransferFunctionMeasurementAutoCorrelationValue> {

    /**
     * Count follows the array, so three values at offset 2 select count 3 starting at offset 2.
     */
    override val selector: ElementSelector = ElementSelector(count = content.size,
                                                             offset = offset)

    override val id: DeviceObjectId = DeviceObjectId.TRANSFER_FUNCTION_MEASUREMENT_AUTO_CORRELATION_MEASUREMENT_POINT2

    override fun serialize(order: ByteOrder): Array<Byte> = super<ArrayDeviceObject>.serialize(order)

    // Equality only considers the content and the id, not the offset or selector.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as TransferFunctionMeasurementAutoCorrelationMeasurementPoint2DeviceObject
        // Element-wise check, since comparing arrays with == would only compare references.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    /**
     * Leaves offset out so it agrees with equals.
     */
    override fun hashCode(): Int = content.contentHashCode() * 31 + id.hashCode()

}
