/*
 * Wraps an array of TestNumeric elements as an array device object with a fixed id. Serialization
 * is handed to the ArrayDeviceObject default implementation. The element selector is built from
 * the array size and the given offset.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
public data class TestDynamicArrayDeviceObject(
  public override val content: Array<TestNumeric>,
  private val offset: Int = 0,
) : ArrayDeviceObject<TestNumeric> {
  /**
   * Computed once at construction from content.size and offset. For example, three elements with
   * the default offset give ElementSelector(3, 0).
   */
  public override val selector: ElementSelector = ElementSelector(content.size, offset)

  public override val id: DeviceObjectId = DeviceObjectId.TEST_DYNAMIC_ARRAY

  public override fun serialize(byteOrder: ByteOrder): Array<Byte> =
      super<ArrayDeviceObject>.serialize(byteOrder)

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true

    if (other == null || this::class != other::class) return false

    other as TestDynamicArrayDeviceObject

    // contentEquals compares elements pairwise, because plain Array equality would compare
    // references only.
    if (!content.contentEquals(other.content)) return false
    return id == other.id
  }

  public override fun hashCode(): Int {
    // Combines contentHashCode and id with the usual 31 multiplier, so that hashing matches the
    // fields compared in equals.
    var result = content.contentHashCode()
    result = 31 * result + id.hashCode()
    return result
  }

  public override fun toString(): String =
      "TestDynamicArrayDeviceObject(content=${content.contentToString()}, offset=${offset})"
}
