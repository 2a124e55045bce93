/*
 * Wraps one boot Unix timestamp as a structure with a fixed 4-byte binary form in a chosen byte
 * order. Encoding writes the raw value through a StreamSerializableStream, and the companion
 * decodes one record or a run of records laid end to end.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt32
import com.galvemex.communicationtypes.semantictypes.UnixTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Unix timestamp when the unit was booted.
 */
@Serializable
public data class UsagePeriodsUnixTimeOfBoot (
    public val unixTimeOfBoot:UnixTime)
    : StructureType
{
    // Raw value used for the binary encoding; not part of the serialized form
    @Transient
    private val _unixTimeOfBoot = unixTimeOfBoot.rawValue

    // Writes only the raw timestamp value, and byteOrder decides the order of its bytes.
    override fun serialize(byteOrder:ByteOrder):Array<Byte>
    {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_unixTimeOfBoot)

        return stream.getBytes()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as UsagePeriodsUnixTimeOfBoot

        // Equality and hashCode rest on unixTimeOfBoot alone, since the transient raw copy is
        // derived from it.
        if (unixTimeOfBoot != other.unixTimeOfBoot) return false

        return true
    }

    override fun hashCode(): Int {
        return unixTimeOfBoot.hashCode()
    }

    public companion object

    {
        // Width of one encoded record, used to slice input in deserializeArrayFrom.
        public const val SERIALIZED_BYTE_COUNT:Int = 4

        // Uses little-endian unless told otherwise, reading one unsigned 32-bit value and wrapping
        // it as UnixTime.
        public fun deserializeFrom(bytes:Array<Byte>, byteOrder:ByteOrder = ByteOrder.LITTLE_ENDIAN): com.galvemex.communicationtypes.generated.UsagePeriodsUnixTimeOfBoot
        {
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            return UsagePeriodsUnixTimeOfBoot(
                UnixTime(UInt32.deserializeFrom(stream))
            )
        }

        public fun deserializeArrayFrom(bytes:Array<Byte>, count:Int, byteOrder:ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<UsagePeriodsUnixTimeOfBoot>
        {
            val list = ArrayList<UsagePeriodsUnixTimeOfBoot>()
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)

            (0 until count).forEach {
                // Each pass hands the next SERIALIZED_BYTE_COUNT bytes of the shared stream to
                // deserializeFrom, so with count 3, bytes 0-3, 4-7 and 8-11 become three records.
                list += deserializeFrom(bytes = stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder = byteOrder)
            }
            return list.toTypedArray() // transformation to fixed size array
        }
    }
}
