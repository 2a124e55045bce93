/*
 * Encodes a fixed block of sixteen scenario-context foreign keys, each written as one UInt8 taken
 * from the key's rawValue. serialize writes the UInt8 copy, and deserializeFrom reads sixteen
 * bytes back into ForeignKey values. deserializeArrayFrom decodes a buffer in 16-byte steps, and
 * equality compares array contents.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.ForeignKey
import com.galvemex.communicationtypes.semantictypes.toForeignKeyArray
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class OptionalScenarioContexts(
    /**
     * Foreign keys of the scenario contexts.
     */
    public val scenarioContextForeignKeys: Array<ForeignKey>
) : StructureType {

    /**
     * Left out of the kotlinx.serialization form; each ForeignKey is mapped to its rawValue,
     * keeping the order of the public array.
     */
    @Transient
    private val _scenarioContextForeignKeys: Array<UInt8> =
        scenarioContextForeignKeys.map { it.rawValue }.toTypedArray()

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val bitStream = StreamSerializableStream(byteOrder = byteOrder)
        bitStream.serializeArray(_scenarioContextForeignKeys, SCENARIO_CONTEXT_FOREIGN_KEYS_COUNT)
        return bitStream.getBytes()
    }

    /**
     * The equals generated for a data class would compare the array by reference, so contentEquals
     * compares the keys element by element instead.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as OptionalScenarioContexts
        if (!scenarioContextForeignKeys.contentEquals(other.scenarioContextForeignKeys)) return false
        return true
    }

    /**
     * Hashes the array contents, so instances that are equal under equals also get the same hash
     * code.
     */
    override fun hashCode(): Int {
        return scenarioContextForeignKeys.contentHashCode()
    }

    public companion object {
        public const val SCENARIO_CONTEXT_FOREIGN_KEYS_COUNT: Int = 16
        /**
         * Sixteen one-byte keys, so each encoded instance takes 16 bytes; deserializeArrayFrom
         * steps through the buffer by this amount.
         */
        public const val SERIALIZED_BYTE_COUNT: Int = 16 * 1 +
                0 


        public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): OptionalScenarioContexts {
            val bitStream = StreamSerializableStream(bytes, byteOrder)

            // Reads SCENARIO_CONTEXT_FOREIGN_KEYS_COUNT one-byte values and converts them to
            // ForeignKey.
            val scenarioContextForeignKeys = UInt8.deserializeArrayFrom(bitStream, SCENARIO_CONTEXT_FOREIGN_KEYS_COUNT).toForeignKeyArray()

            return OptionalScenarioContexts(
                scenarioContextForeignKeys
            )
        }

        /**
         * Deserialize a number of elements defined by `count` from the byte array.
         */
        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<OptionalScenarioContexts> {
            val list = mutableListOf<OptionalScenarioContexts>()
            val bitStream = StreamSerializableStream(bytes, byteOrder)
            // For count 2 this takes bytes 0–15 and then 16–31; a count of zero or less gives an
            // empty array.
            if (count > 0) for (i in 0 until count) {
                val elementBytes = bitStream.getBytes(SERIALIZED_BYTE_COUNT)
                list.add(deserializeFrom(elementBytes, byteOrder))
            }
            return list.toTypedArray()
        }
    }
}
