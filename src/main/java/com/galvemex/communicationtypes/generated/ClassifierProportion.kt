package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.Percent
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Classifier proportion structure type
 *
 * @param classifierClass Classifier class
 * @param actualProportion Actual proportion
 * @param averageProportion Average proportion
 * @param varianceOfAverageProportion Variance of average proportion
 * @param minProportion Min proportion
 * @param maxProportion Max proportion
 */
@Serializable
public data class ClassifierProportion (
  val classifierClass: ClassifierClass,
  val actualProportion: Percent,
  val averageProportion: Percent,
  val varianceOfAverageProportion: Percent,
  val minProportion: Percent,
  val maxProportion: Percent)
: StructureType {

  @Transient
  private val _classifierClass: Enum8 = Enum8(this.classifierClass.value)
  @Transient
  private val _actualProportion: UInt8 = this.actualProportion.rawValue
  @Transient
  private val _averageProportion: UInt8 = this.averageProportion.rawValue
  @Transient
  private val _varianceOfAverageProportion: UInt8 = this.varianceOfAverageProportion.rawValue
  @Transient
  private val _minProportion: UInt8 = this.minProportion.rawValue
  @Transient
  private val _maxProportion: UInt8 = this.maxProportion.rawValue

  /**
   * Serialize the content of this structure.
   *
   * @param byteOrder byte order for serialization
   * @return the serialized content of this structure.
   */
  override fun serialize(byteOrder: ByteOrder): Array<Byte> {
    // Write order is the binary layout and must match the read order in deserializeFrom. The six
    // fields together make up SERIALIZED_BYTE_COUNT bytes.
    return StreamSerializableStream(byteOrder = byteOrder).also {
      it.serialize(_classifierClass)
      it.serialize(_actualProportion)
      it.serialize(_averageProportion)
      it.serialize(_varianceOfAverageProportion)
      it.serialize(_minProportion)
      it.serialize(_maxProportion)
    }.bytes
  }

  /**
   * Only the constructor properties are compared. The underscore fields are derived from them, so
   * they cannot differ when these match.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false
    other as ClassifierProportion
    if (classifierClass != other.classifierClass) return false
    if (actualProportion != other.actualProportion) return false
    if (averageProportion != other.averageProportion) return false
    if (varianceOfAverageProportion != other.varianceOfAverageProportion) return false
    if (minProportion != other.minProportion) return false
    if (maxProportion != other.maxProportion) return false
    return true
  }

  /**
   * Hashes the same properties that equals compares, so equal instances get equal hashes.
   */
  override fun hashCode(): Int {
    var result = classifierClass.hashCode()
    result = 31 * result + actualProportion.hashCode()
    result = 31 * result + averageProportion.hashCode()
    result = 31 * result + varianceOfAverageProportion.hashCode()
    result = 31 * result + minProportion.hashCode()
    result = 31 * result + maxProportion.hashCode()
    return result
  }

  companion object {
    /** this structure type will serialize to this fixed number of bytes */
    const val SERIALIZED_BYTE_COUNT = 6

    /**
     * reconstruct this structure from the serialized value.
     *
     * @param bytes the bytes from which to restore the structure
     * @param byteOrder byte order for deserialization
     * @return new instance of this structure having the values defined by the [bytes] argument
     */
    fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): ClassifierProportion {
      // Fields are read back in exactly the order serialize writes them.
      val stream = StreamSerializableStream(bytes, byteOrder)
      return ClassifierProportion(
        ClassifierClass.createFromValue(Enum8.deserializeFrom(stream).get()),
        Percent(UInt8.deserializeFrom(stream)),
        Percent(UInt8.deserializeFrom(stream)),
        Percent(UInt8.deserializeFrom(stream)),
        Percent(UInt8.deserializeFrom(stream)),
        Percent(UInt8.deserializeFrom(stream))
      )
    }

    /**
     * Reconstruct an array of this structure from serialized values.
     *
     * @param bytes array of bytes which contains the serialization
     * @param count number of serialized elements
     * @param byteOrder byte order for deserialization
     * @return an array of this type deserialized from [bytes].
     */
    fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<ClassifierProportion> {
      // Each element is cut as its own SERIALIZED_BYTE_COUNT-byte slice, so bytes must hold at
      // least count * 6 bytes. For example, count 3 reads bytes 0 to 17 and ignores anything after
      // them. A count of 0 returns an empty array.
      val returnValue = ArrayList<ClassifierProportion>()
      val stream = StreamSerializableStream(bytes, byteOrder)
      for (i in 0 until count) {
        returnValue.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
      }
      return returnValue.toTypedArray()
    }
  }
}
