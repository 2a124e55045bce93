/*
 * Represents a home scenario context as a single foreign key and converts it to and from its wire
 * bytes. Serialization writes the key's raw UInt8 through a StreamSerializableStream.
 * deserializeFrom reads that value back into a ForeignKey, and deserializeArrayFrom cuts a buffer
 * into fixed-size slices and decodes each slice in turn.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.ForeignKey

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class HomeScenarioContext constructor(
  val scenarioContextForeignKey: ForeignKey,
) : StructureType {
  
  // Raw wire value of the foreign key; not part of the serialized form
  @Transient
  private val _scenarioContextForeignKey: UInt8 = scenarioContextForeignKey.rawValue
  
  /**
   * Writes only the raw key value cached at construction into a fresh stream and returns that
   * stream's bytes.
   */
  override fun serialize(byteOrder: ByteOrder): Array<Byte> {
    val out = StreamSerializableStream(byteOrder = byteOrder)
    out.serialize(_scenarioContextForeignKey)
    return out.getBytes()
  }
  
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false
    other as HomeScenarioContext
    // Only the foreign key is compared, because the transient raw value is derived from it and
    // adds nothing.
    if (scenarioContextForeignKey != other.scenarioContextForeignKey) return false
    return true
  }
  
  override fun hashCode(): Int {
    return scenarioContextForeignKey.hashCode()
  }
  
  companion object {
    
    const val SERIALIZED_BYTE_COUNT: Int = 1
    
    fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): HomeScenarioContext {
      val stream = StreamSerializableStream(bytes, byteOrder)
      val scenarioContextForeignKey = ForeignKey(UInt8.deserializeFrom(stream))
      return HomeScenarioContext(
        scenarioContextForeignKey = scenarioContextForeignKey,
      )
    }
    
    fun deserializeArrayFrom(
      bytes: Array<Byte>,
      count: Int,
      byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
    ): Array<HomeScenarioContext> {
      val array: MutableList<HomeScenarioContext> = mutableListOf()
      val stream = StreamSerializableStream(bytes, byteOrder)
      repeat(count) {
        // Each element takes SERIALIZED_BYTE_COUNT bytes from the shared stream, so a count of 3
        // decodes bytes 0, 1 and 2 as three separate contexts.
        val elementBytes = stream.getBytes(SERIALIZED_BYTE_COUNT)
        array += deserializeFrom(elementBytes, byteOrder)
      }
      return array.toTypedArray()
    }
  }
}
