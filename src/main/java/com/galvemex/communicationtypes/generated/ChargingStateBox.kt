package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ChargingStateBox(
  
  public val chargingState: ChargingState
) : StructureType {

  /**
   * Marked transient so kotlinx serialization writes only chargingState. It is derived once at
   * construction and feeds the byte encoding.
   */
  @Transient
  private val _chargingState: Enum8 = Enum8(value = chargingState.value)

  override fun serialize(
    byteOrder: ByteOrder
  ): Array<Byte> {
    val stream = StreamSerializableStream(byteOrder = byteOrder)
    stream.serialize(_chargingState)

    return stream.bytes
  }

  /**
   * Compares only chargingState, since _chargingState is always derived from it.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false
    other as ChargingStateBox
    return chargingState == other.chargingState
  }

  override fun hashCode(): Int = chargingState.hashCode()

  public companion object {
    // One byte, the single Enum8 written by serialize.
    public const val SERIALIZED_BYTE_COUNT: Int = 1

    /**
     * Tries to create the type given the byte stream and byte order.
     * 
     * @param bytes the array of Byte that represents the byte stream to read from
     * @param byteOrder the byte order of the byte stream
     * @return the deserialized instance
     */
    public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder =
        ByteOrder.LITTLE_ENDIAN): ChargingStateBox {
      val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)

      return ChargingStateBox(
            chargingState = ChargingState.createFromValue(Enum8.deserializeFrom(stream).get()))
    }

    /**
     * Tries to create an array of the types given the byte stream, array length and byte order.
     * 
     * @param bytes the array of Byte that represents the byte stream to read from
     * @param arrayLength the length of the array to create
     * @param byteOrder the byte order of the byte stream
     * @return the deserialized instances
     */
    public fun deserializeArrayFrom(bytes: Array<Byte>, arrayLength: Int,
        byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<ChargingStateBox> {
      val resultList = mutableListOf<ChargingStateBox>()
      val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
      // Each pass takes the next SERIALIZED_BYTE_COUNT bytes from the shared stream. For example,
      // arrayLength 3 reads bytes 0, 1 and 2. An arrayLength of zero or less gives an empty array.
      for (i in 1..arrayLength) {
        val remainingBytes = stream.getBytes(SERIALIZED_BYTE_COUNT)
        resultList.add(deserializeFrom(bytes = remainingBytes, byteOrder = byteOrder))
      }
      return resultList.toTypedArray()
    }
  }
}
