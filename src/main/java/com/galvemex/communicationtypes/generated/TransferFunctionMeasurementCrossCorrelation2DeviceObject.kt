/*
 * Holds an array of cross-correlation values under one fixed device object id, so it can be
 * serialized and compared by the array's contents rather than by reference.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
public data class TransferFunctionMeasurementCrossCorrelation2DeviceObject(override val content:
    Array<TransferFunctionMeasurementCrossCorrelationValue>,
    private val offset: Int = 0) :
    ArrayDeviceObject<TransferFunctionMeasurementCrossCorrelationValue> {
  /**
   * The selector is built from the array length and offset; offset defaults to 0 and is read only
   * here and in toString.
   */
  override val selector: ElementSelector = ElementSelector(content.size, offset)

  override val id: DeviceObjectId = DeviceObjectId.TRANSFER_FUNCTION_MEASUREMENT_CROSS_CORRELATION2

  public override fun serialize(order: ByteOrder): Array<Byte> = super.serialize(order)

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false

    other as TransferFunctionMeasurementCrossCorrelation2DeviceObject

    // Arrays compare by reference by default, so contentEquals is needed; offset is not compared,
    // so objects differing only in offset are equal.
    if (!content.contentEquals(other.content)) return false
    if (id != other.id) return false

    return true
  }

  public override fun hashCode(): Int {
    // Uses contentHashCode with the same fields as equals, so equal objects hash equal.
    var result = content.contentHashCode()
    result = 31 * result + id.hashCode()
    return result
  }

  public override fun toString(): String =
      "TransferFunctionMeasurementCrossCorrelation2DeviceObject(content=${content.contentToString()}, offset=$offset)"
}
