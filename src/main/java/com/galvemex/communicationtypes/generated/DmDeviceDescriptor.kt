/*
 * Converts a device descriptor between its three fields and a fixed binary record of
 * SERIALIZED_BYTE_COUNT bytes: a device-type enum, a 32-bit network id and a validity enum, in
 * that order. The wrapper values are built once at construction and written by serialize.
 * deserializeFrom reads them back in the same order, and deserializeArrayFrom splits a buffer into
 * consecutive records.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt32
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Device descriptor, serialized as [SERIALIZED_BYTE_COUNT] bytes.
 * @property deviceType Type of the device
 * @property networkId Network id of the device, serialized as an unsigned 32-bit value
 * @property validity Validity of the descriptor
 */
@Serializable
public data class DmDeviceDescriptor(
  public val deviceType: DmDeviceType,
  public val networkId: Long,
  public val validity: Validity
) : StructureType {
  /**
   * The wrappers are derived from the constructor values and marked transient, so kotlinx
   * serialization writes only the three constructor properties.
   */
  @Transient
  private val _deviceType: Enum8 = Enum8(deviceType.value)
  @Transient
  private val _networkId: UInt32 = UInt32(networkId)
  @Transient
  private val _validity: Enum8 = Enum8(validity.value)

  /**
   * The write order here must match the read order in deserializeFrom, or fields are decoded from
   * the wrong bytes.
   */
  override fun serialize(byteOrder: ByteOrder): Array<Byte> {
    val stream = StreamSerializableStream(byteOrder = byteOrder)
    stream.serialize(_deviceType) // DmDeviceType
    stream.serialize(_networkId) // Long
    stream.serialize(_validity) // Validity
    return stream.bytes
  }
  public companion object {
    public const val SERIALIZED_BYTE_COUNT: Int = 6

    /**
     * The byteOrder default of little-endian must match the order used when the bytes were
     * serialized.
     */
    public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): DmDeviceDescriptor {
      val stream = StreamSerializableStream(bytes, byteOrder)
      val deviceType = DmDeviceType.createFromValue(Enum8.deserializeFrom(stream).get())
      val networkId = UInt32.deserializeFrom(stream).get()
      val validity = Validity.createFromValue(Enum8.deserializeFrom(stream).get())
      return DmDeviceDescriptor(
          deviceType = deviceType,
          networkId = networkId,
          validity = validity,
      )
    }

    public fun deserializeArrayFrom(
      bytes: Array<Byte>,
      count: Int,
      byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
    ): Array<DmDeviceDescriptor> {
      val items = mutableListOf<DmDeviceDescriptor>()
      val stream = StreamSerializableStream(bytes, byteOrder)
            // Each pass takes the next SERIALIZED_BYTE_COUNT bytes and decodes them with their own
            // stream. For example, count 3 reads bytes 0–5, 6–11 and 12–17.
            repeat(count) {
        val bytesLeft = stream.getBytes(SERIALIZED_BYTE_COUNT)
        items.add(deserializeFrom(bytesLeft, byteOrder))
      }
      return items.toTypedArray()
    }
  }
}
