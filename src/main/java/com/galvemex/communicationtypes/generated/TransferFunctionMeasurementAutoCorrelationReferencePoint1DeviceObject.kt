/*
 * Wraps an array of auto-correlation values as an array device object with a fixed id, deriving
 * its element selector from the array size and an offset.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class TransferFunctionMeasurementAutoCorrelationReferencePoint1DeviceObject(
  override val content: Array<TransferFunctionMeasurementAutoCorrelationValue>,
  private val offset: Int = 0,
) : ArrayDeviceObject<TransferFunctionMeasurementAutoCorrelationValue> {
  /**
   * Computed once at construction; for example, 4 values with offset 2 give ElementSelector(4, 2).
   */
  override val selector: ElementSelector = ElementSelector(
  content.size,
  offset
  )
  override val id: DeviceObjectId = DeviceObjectId.TRANSFER_FUNCTION_MEASUREMENT_AUTO_CORRELATION_REFERENCE_POINT1

  // Equality is based on the content and the id only.
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false
    other as com.galvemex.communicationtypes.generated.TransferFunctionMeasurementAutoCorrelationReferencePoint1DeviceObject
    // contentEquals compares the elements, since Array's own equals compares references.
    return content.contentEquals(other.content) &&
           id == other.id
  }

  /**
   * Uses contentHashCode so that equal contents hash alike, which keeps hashing consistent with
   * equals.
   */
  override fun hashCode(): Int = content.contentHashCode() * 31 + id.hashCode()
}
