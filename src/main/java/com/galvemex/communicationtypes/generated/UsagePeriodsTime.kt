/*
 * Converts a usage-period record (a boot cycle id plus a start time and a duration) to and from a
 * fixed binary layout. deserializeFrom reads the three fields in declaration order. serialize
 * writes them in the same order through the transient wrappers. deserializeArrayFrom cuts a byte
 * array into fixed-size slices and decodes each one.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt24
import com.galvemex.communicationtypes.controller.internal.UInt32
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class UsagePeriodsTime
(
   
   val bootCycleId: Long,
   val startTime: Int,
   val duration: Int,
) : StructureType
{
companion object
{
fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN) : UsagePeriodsTime
{
   val stream = StreamSerializableStream(bytes, byteOrder)
   
   
   // The read order must match serialize: the 32-bit id comes first, then the two 24-bit values,
   // and any other order would misread every field.
   val bootCycleId = UInt32.deserializeFrom(stream).get()
   val startTime = UInt24.deserializeFrom(stream).get()
   val duration = UInt24.deserializeFrom(stream).get()
   return UsagePeriodsTime(bootCycleId = bootCycleId, startTime = startTime, duration = duration)
}

fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN) : Array<UsagePeriodsTime>
{
   val deserializedArray = mutableListOf<UsagePeriodsTime>()
   val byteStream = StreamSerializableStream(bytes, byteOrder)
   
   for (index in 0 until count)
   {
      // Each pass takes the next SERIALIZED_BYTE_COUNT bytes from the shared stream, so element n
      // starts at byte 10*n; a count of zero returns an empty array.
      deserializedArray.add(UsagePeriodsTime.deserializeFrom(byteStream.getBytes(UsagePeriodsTime.SERIALIZED_BYTE_COUNT), byteOrder))
   }
   
   return deserializedArray.toTypedArray()
}


// This must equal what serialize emits for the three fields, 4 + 3 + 3 bytes.
const val SERIALIZED_BYTE_COUNT = 10
}

// These wrappers are built once from the constructor values and kept out of kotlinx serialization;
// serialize writes only these.
@Transient
private val _bootCycleId = UInt32(this.bootCycleId)

@Transient
private val _startTime = UInt24(this.startTime)

@Transient
private val _duration = UInt24(this.duration)

override fun serialize(byteOrder: ByteOrder): Array<Byte>
{
   val memoryStream = StreamSerializableStream(byteOrder = byteOrder)
   memoryStream.serialize(_bootCycleId)
   memoryStream.serialize(_startTime)
   memoryStream.serialize(_duration)
   return memoryStream.bytes
}

override fun equals(other: Any?): Boolean
{
   if (this === other) return true
   if (other == null || this::class != other::class) return false

   other as UsagePeriodsTime

   if (bootCycleId != other.bootCycleId) return false
   if (startTime != other.startTime) return false
   return duration == other.duration
}

override fun hashCode(): Int
{
   var result = bootCycleId.hashCode()
   result = 31 * result + startTime.hashCode()
   result = 31 * result + duration.hashCode()
   return result
}
}
