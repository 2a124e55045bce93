/*
 * Converts one hours-of-usage count to and from a two-byte form. The public Int is wrapped in a
 * UInt16 when the object is built, and serialize writes that wrapper to a fresh stream in the
 * caller's byte order. The companion reverses this: it reads one UInt16 back into an Int, or reads
 * a run of structures by cutting fixed-size chunks from one stream. Reading is little-endian
 * unless told otherwise.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class UsageLoggingAcclimatization(
    public val automaticAcclimatizationHoursOfUsage: Int,
) : StructureType {
    /**
     * Derived from the public field at construction and marked Transient, so kotlinx serialization
     * leaves it out of its own encoded form.
     */
    @Transient
    private val _automaticAcclimatizationHoursOfUsage = UInt16(this.automaticAcclimatizationHoursOfUsage)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val serializableStream = StreamSerializableStream(byteOrder = byteOrder)
        serializableStream.serialize(this._automaticAcclimatizationHoursOfUsage)
        return serializableStream.getBytes()
    }

    public companion object {
        /**
         * Matches the single 16-bit field and sets the chunk width used by deserializeArrayFrom.
         */
        public const val SERIALIZED_BYTE_COUNT: Int = 2

        public fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
        ): UsageLoggingAcclimatization {
            val serializableStream = StreamSerializableStream(bytes, byteOrder)
            val automaticAcclimatizationHoursOfUsage = UInt16.deserializeFrom(serializableStream).get()
            val structure = UsageLoggingAcclimatization(
                automaticAcclimatizationHoursOfUsage = automaticAcclimatizationHoursOfUsage,
            )
            return structure
        }

        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
        ): Array<UsageLoggingAcclimatization> {
            val structures = mutableListOf<UsageLoggingAcclimatization>()
            val serializableStream = StreamSerializableStream(bytes, byteOrder)
            // A zero or negative count skips the loop and returns an empty array. For example, a
            // count of 3 makes three 2-byte requests, which is 6 bytes in total.
            if (count > 0) {
                repeat(count) {
                    // Each chunk is parsed by a new stream in the same byte order.
                    val structure = UsageLoggingAcclimatization.deserializeFrom(serializableStream.getBytes(UsageLoggingAcclimatization.SERIALIZED_BYTE_COUNT),
                        byteOrder)
                    structures.add(structure)
                }
            }
            return structures.toTypedArray()
        }
    }
}
