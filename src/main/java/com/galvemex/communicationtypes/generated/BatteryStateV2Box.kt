/*
 * Encodes a BatteryStateV2 as a one-byte Enum8 and decodes it back. Construction derives the Enum8
 * from the enum's value, serialize writes it through a StreamSerializableStream in the given byte
 * order, and deserializeFrom reads an Enum8 and maps it back.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class BatteryStateV2Box(
  val batteryStateV2: BatteryStateV2
) : StructureType {
  /**
   * Kept out of kotlinx serialization, so only the byte encoding uses it.
   */
  @Transient
  private val _batteryStateV2: Enum8 = Enum8(batteryStateV2.value)

  override fun serialize(byteOrder: ByteOrder): Array<Byte> {
    return with(StreamSerializableStream(byteOrder = byteOrder)) {
      serialize(_batteryStateV2)
      getBytes()
    }
  }

  companion object {
    const val SERIALIZED_BYTE_COUNT: Int = 1

    fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): BatteryStateV2Box {
      return with(StreamSerializableStream(bytes, byteOrder)) {
        val _batteryStateV2 = Enum8.deserializeFrom(this).get()
        BatteryStateV2Box(BatteryStateV2.createFromValue(_batteryStateV2))
      }
    }

    fun deserializeArrayFrom(
      bytes: Array<Byte>,
      count: Int,
      byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
    ): Array<BatteryStateV2Box> {
      val result = mutableListOf<BatteryStateV2Box>()
      val stream = StreamSerializableStream(bytes, byteOrder)
      for (@Suppress("UNUSED_VARIABLE") index in 0 until count) {
        // Each element is decoded from its own SERIALIZED_BYTE_COUNT-byte slice, so a count of 3
        // reads three one-byte slices; a value matching no BatteryStateV2 entry makes first throw.
        result.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
      }

      return result.toTypedArray()
    }
  }
}
