/*
 * Converts a fixed-size record of situation foreign keys and matching percentages to and from
 * bytes. serialize writes the raw UInt8 values of both arrays through a StreamSerializableStream,
 * keys first. The companion's deserializeFrom reads them back in the same order and wraps them
 * again as ForeignKey and Percent. Content-based equals and hashCode make two instances equal when
 * their arrays hold the same elements.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.ForeignKey
import com.galvemex.communicationtypes.semantictypes.Percent
import com.galvemex.communicationtypes.semantictypes.toForeignKeyArray
import com.galvemex.communicationtypes.semantictypes.toPercentArray

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class SituationProportionState(
    val activeSituationForeignKeys: Array<ForeignKey>,
    val proportions: Array<Percent>
) : StructureType {

    /**
     * Writes the raw values computed at construction, so the byte layout is the key block followed
     * by the proportion block.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.run {
            // This order must stay in step with deserializeFrom, which reads keys before
            // proportions.
            serializeArray(_activeSituationForeignKeys, SituationProportionState.Companion.ACTIVE_SITUATION_FOREIGN_KEYS_COUNT)
            serializeArray(_proportions, SituationProportionState.Companion.PROPORTIONS_COUNT)
        }
        return stream.bytes
    }

    // Arrays are compared by content, not by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as SituationProportionState
        if (!activeSituationForeignKeys.contentEquals(other.activeSituationForeignKeys)) return false
        if (!proportions.contentEquals(other.proportions)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = activeSituationForeignKeys.contentHashCode()
        // Combines both content hashes, so instances that are equal under equals also get the same
        // hash.
        result = 31 * result + proportions.contentHashCode()
        return result
    }

    // Raw wire values, derived from the public properties and excluded from serialization.
    @Transient
    private val _activeSituationForeignKeys: Array<UInt8> = activeSituationForeignKeys.map { it.rawValue }.toTypedArray()
    @Transient
    private val _proportions: Array<UInt8> = proportions.map { it.rawValue }.toTypedArray()

    companion object {
        // Equals 8 keys plus 8 proportions of one UInt8 each, and deserializeArrayFrom uses it as
        // the stride between records.
        const val SERIALIZED_BYTE_COUNT: Int = 16

        const val ACTIVE_SITUATION_FOREIGN_KEYS_COUNT: Int = 8

        const val PROPORTIONS_COUNT: Int = 8

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): SituationProportionState {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return SituationProportionState(
                activeSituationForeignKeys = UInt8.deserializeArrayFrom(stream, ACTIVE_SITUATION_FOREIGN_KEYS_COUNT).toForeignKeyArray(),
                proportions = UInt8.deserializeArrayFrom(stream, PROPORTIONS_COUNT).toPercentArray()
            )
        }

        // Cuts count consecutive 16-byte slices from bytes and decodes each one as its own record
        // with the same byte order; for example, a count of 3 consumes bytes 0 to 47. A count of
        // zero or below returns an empty array.
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<SituationProportionState> {
            val result = mutableListOf<SituationProportionState>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            if (count > 0) {
                for (i in 0 until count) {
                    result.add(
                        deserializeFrom(
                            bytes = stream.getBytes(SERIALIZED_BYTE_COUNT),
                            byteOrder
                        )
                    )
                }
            }
            return result.toTypedArray()
        }
    }
}
