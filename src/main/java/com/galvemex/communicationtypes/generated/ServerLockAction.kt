/*
 * Converts a lock action and its fail-if-not-granted flag to and from a fixed two-byte wire form.
 * serialize writes the two wire fields through a stream in a fixed order. The companion reads them
 * back in that same order, either as one record or as a packed array of records.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ServerLockAction(
  val lockAction: LockActionType,
  val failIfNotGranted: Boolean): StructureType {

  // Wire representations of the fields, kept out of kotlinx serialization
  @Transient
  private val _lockAction = Enum8(lockAction.value)
  @Transient
  private val _failIfNotGranted = Bool8(failIfNotGranted)

  /**
   * Field order here must match deserializeFrom: the lock action first, then the flag. Swapping
   * either side would misread every record.
   */
  override fun serialize(byteOrder: ByteOrder): Array<Byte> {
    val stream = StreamSerializableStream(byteOrder = byteOrder)
    stream.serialize(_lockAction)
    stream.serialize(_failIfNotGranted)
    return stream.getBytes()
  }

  companion object {
    const val SERIALIZED_BYTE_COUNT = 2

    /**
     * Unlike serialize, which needs an explicit order, this defaults to little-endian.
     */
    fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): ServerLockAction {
      val stream = StreamSerializableStream(bytes, byteOrder = byteOrder)
      val lockAction = LockActionType.createFromValue(Enum8.deserializeFrom(stream).get())
      val failIfNotGranted = Bool8.deserializeFrom(stream).get()
      return ServerLockAction(lockAction, failIfNotGranted)
    }

    /**
     * Cuts count consecutive slices of SERIALIZED_BYTE_COUNT bytes off the stream and parses each
     * one on its own, so count = 3 consumes 6 bytes and any bytes after that are not read.
     */
    fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<ServerLockAction> {
      val structs = mutableListOf<ServerLockAction>()
      val stream = StreamSerializableStream(bytes, byteOrder = byteOrder)
      for (i in 0 until count) {
        structs.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
      }
      return structs.toTypedArray()
    }
  }
}
