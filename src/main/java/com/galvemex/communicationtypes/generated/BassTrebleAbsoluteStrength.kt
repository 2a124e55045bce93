/*
 * Wraps one Q0.7 strength value as a one-byte structure. serialize writes its raw signed byte
 * through a stream in the requested byte order. deserializeFrom reads one SInt8 back and wraps it
 * as Q0_7. deserializeArrayFrom reads count such elements one after another.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.semantictypes.Q0_7
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * @property strength bass/treble strength as a Q0.7 fixed-point value, serialized as a single signed byte
 */

@Serializable
public data class BassTrebleAbsoluteStrength(
   
public val strength: Q0_7
) 
: StructureType {
   @Transient
   private val _strength: SInt8 = strength.rawValue

   override fun serialize(byteOrder: ByteOrder): Array<Byte> {
      val stream = StreamSerializableStream(byteOrder = byteOrder)
      stream.serialize(_strength)
      return stream.getBytes()
   }
   
   companion object {
      public const val SERIALIZED_BYTE_COUNT: Int = 1

      /**
       * The byte order defaults to little endian when the caller passes none.
       */
      public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): BassTrebleAbsoluteStrength {
         val stream = StreamSerializableStream(bytes, byteOrder)
         val strength = Q0_7(SInt8.deserializeFrom(stream))
         return BassTrebleAbsoluteStrength(strength = strength) }
      
      public fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<BassTrebleAbsoluteStrength> {
         val result = mutableListOf<BassTrebleAbsoluteStrength>()
         val stream = StreamSerializableStream(bytes, byteOrder)
         // A zero or negative count skips the loop and returns an empty array.
         if (count > 0) {
            for (i in 0 until count) {
               // One byte is taken from the shared stream per element, matching
               // SERIALIZED_BYTE_COUNT, so a count of 3 yields three elements from three
               // successive bytes.
               val element: BassTrebleAbsoluteStrength = BassTrebleAbsoluteStrength.deserializeFrom(stream.getBytes(1), byteOrder = byteOrder)
               result.add(element)
            }
         }
         return result.toTypedArray()
      }
   }
}
