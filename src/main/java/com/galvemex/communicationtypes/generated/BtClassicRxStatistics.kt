/*
 * Holds one record of Bluetooth Classic receive statistics as plain signed Kotlin values and
 * converts it to and from a fixed 32-byte binary layout. At construction each value is also
 * wrapped in a UInt32, UInt8 or UInt16 field, and serialize writes those wrappers in declaration
 * order. deserializeFrom reads the same order back and unwraps each field with get().
 * deserializeArrayFrom splits a buffer into consecutive 32-byte records.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import com.galvemex.communicationtypes.controller.internal.UInt32
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.controller.internal.get
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class BtClassicRxStatistics(
  val hfpAudioFramesSuccess: Long,
  val hfpAudioFramesLost: Long,
  val channelMap0: Array<Short>,
  val deviceHandle0: Short,
  val channelMap1: Array<Short>,
  val deviceHandle1: Short,
  val reserved: Int,
  ) : StructureType {
  /**
   * Field order here must match the constructor-argument order in deserializeFrom, or values land
   * in the wrong fields on a round trip. The widths add up to 4 + 4 + 10 + 1 + 10 + 1 + 2 = 32
   * bytes.
   */
  override fun serialize(byteOrder: ByteOrder): Array<Byte> {
    val stream = StreamSerializableStream(byteOrder = byteOrder)
    stream.serialize(_hfpAudioFramesSuccess)
    stream.serialize(_hfpAudioFramesLost)
    stream.serializeArray(_channelMap0, CHANNEL_MAP0_COUNT)
    stream.serialize(_deviceHandle0)
    stream.serializeArray(_channelMap1, CHANNEL_MAP1_COUNT)
    stream.serialize(_deviceHandle1)
    stream.serialize(_reserved)
    return stream.bytes
  }

  // Arrays are compared by content, not by reference.
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false

    other as BtClassicRxStatistics

    if (hfpAudioFramesSuccess != other.hfpAudioFramesSuccess) return false
    if (hfpAudioFramesLost != other.hfpAudioFramesLost) return false
    if (!channelMap0.contentEquals(other.channelMap0)) return false
    if (deviceHandle0 != other.deviceHandle0) return false
    if (!channelMap1.contentEquals(other.channelMap1)) return false
    if (deviceHandle1 != other.deviceHandle1) return false
    return reserved == other.reserved
  }

  /**
   * Uses contentHashCode for the arrays so that two objects equal under equals also get equal
   * hashes.
   */
  override fun hashCode(): Int {
    var result = hfpAudioFramesSuccess.hashCode()
    result = 31 * result + hfpAudioFramesLost.hashCode()
    result = 31 * result + channelMap0.contentHashCode()
    result = 31 * result + deviceHandle0.hashCode()
    result = 31 * result + channelMap1.contentHashCode()
    result = 31 * result + deviceHandle1.hashCode()
    result = 31 * result + reserved.hashCode()
    return result
  }

  /**
   * These wrappers are excluded from kotlinx serialization and built once, when the object is
   * constructed, from the public values.
   */
  @Transient
  private val _hfpAudioFramesSuccess = UInt32(hfpAudioFramesSuccess)
  @Transient
  private val _hfpAudioFramesLost = UInt32(hfpAudioFramesLost)
  @Transient
  private val _channelMap0: Array<UInt8> = channelMap0.map { UInt8(it) }.toTypedArray()
  @Transient
  private val _deviceHandle0 = UInt8(deviceHandle0)
  @Transient
  private val _channelMap1: Array<UInt8> = channelMap1.map { UInt8(it) }.toTypedArray()
  @Transient
  private val _deviceHandle1 = UInt8(deviceHandle1)
  @Transient
  private val _reserved = UInt16(reserved)

  companion object {

    // Kotlin evaluates arguments left to right, so each read advances the shared stream to the
    // next field in serialize's order.
    fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): BtClassicRxStatistics {
      val stream = StreamSerializableStream(bytes, byteOrder)
      return BtClassicRxStatistics(
        UInt32.deserializeFrom(stream).get(),
        UInt32.deserializeFrom(stream).get(),
        UInt8.deserializeArrayFrom(stream, CHANNEL_MAP0_COUNT).get(),
        UInt8.deserializeFrom(stream).get(),
        UInt8.deserializeArrayFrom(stream, CHANNEL_MAP1_COUNT).get(),
        UInt8.deserializeFrom(stream).get(),
        UInt16.deserializeFrom(stream).get(),
        )
    }

    // Each iteration takes exactly SERIALIZED_BYTE_COUNT bytes from the shared stream and decodes
    // them in a fresh stream. For example, a count of 3 consumes bytes 0 to 95, and a count of 0
    // returns an empty array.
    fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<BtClassicRxStatistics> {
      val other = mutableListOf<BtClassicRxStatistics>()
      val stream = StreamSerializableStream(bytes, byteOrder)
      repeat(count) {
        other.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
      }
      return other.toTypedArray()
    }

    // Must equal the summed field widths written by serialize, because deserializeArrayFrom steps
    // through the buffer by this amount.
    const val SERIALIZED_BYTE_COUNT: Int = 32
    const val CHANNEL_MAP0_COUNT: Int = 10
    const val CHANNEL_MAP1_COUNT: Int = 10
  }
}
