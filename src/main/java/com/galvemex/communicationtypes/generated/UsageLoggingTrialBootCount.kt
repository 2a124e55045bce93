/*
 * Holds a boot count and converts it to and from bytes. serialize writes the value through a
 * UInt16 wrapper into a StreamSerializableStream, and the companion reads it back from such a
 * stream. deserializeArrayFrom cuts a buffer into fixed two-byte pieces and decodes each one with
 * deserializeFrom, so the writer and the reader must use the same ByteOrder.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializable
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class UsageLoggingTrialBootCount constructor(
    public val bootCount: Int
) : StructureType {
    /**
     * Built once at construction from bootCount, and Transient keeps kotlinx.serialization from
     * writing it as a second property.
     */
    @Transient
    private val _bootCount: UInt16 = UInt16(bootCount)

    public override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val outStream = StreamSerializableStream(byteOrder = byteOrder)
        outStream.serialize(_bootCount as StreamSerializable)

        return outStream.getBytes()
    }

    // Equality requires the exact same runtime class, not just a subtype.
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as UsageLoggingTrialBootCount
        return bootCount == other.bootCount
    }

    /**
     * Hashes only bootCount, which matches what equals compares.
     */
    public override fun hashCode(): Int = bootCount.hashCode()

    public companion object {
        // Width of one encoded item, and deserializeArrayFrom advances by this many bytes for each
        // element.
        public const val SERIALIZED_BYTE_COUNT: Int = 2

        public fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): UsageLoggingTrialBootCount {
            val inStream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            val bootCount = UInt16.deserializeFrom(inStream).get()

            return UsageLoggingTrialBootCount(
                bootCount = bootCount
            )
        }

        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<UsageLoggingTrialBootCount> {
            val items: MutableList<UsageLoggingTrialBootCount> = mutableListOf()
            val inStream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)

            // Each pass takes the next two bytes, so a count of 3 consumes bytes 0 through 5. The
            // byte order is little-endian unless the caller passes another.
            repeat(count) {
                val nextBytes = inStream.getBytes(SERIALIZED_BYTE_COUNT)
                items.add(deserializeFrom(nextBytes, byteOrder))
            }

            return items.toTypedArray()
        }

    }
}
