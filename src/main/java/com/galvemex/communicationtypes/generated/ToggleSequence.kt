/*
 * Converts a block of sixteen scenario-context foreign keys to and from bytes, one UInt8 byte per
 * key. Deserialization reads the bytes as UInt8 values and turns them into foreign keys.
 * Serialization writes the raw values cached at construction. Equality and hashing compare array
 * contents rather than array identity.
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
data class ToggleSequence(
    val scenarioContextForeignKeys: Array<ForeignKey>
) : StructureType {

    @Transient
    private val _scenarioContextForeignKeys = scenarioContextForeignKeys.map {
		it.rawValue
	}.toTypedArray()

    companion object {

        const val SCENARIO_CONTEXT_FOREIGN_KEYS_COUNT = 16
        // This equals the key count because each key takes one UInt8 byte.
        const val SERIALIZED_BYTE_COUNT = 16

        fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ) = ToggleSequence(
            scenarioContextForeignKeys = StreamSerializableStream(bytes, byteOrder).run {
                UInt8.deserializeArrayFrom(this, SCENARIO_CONTEXT_FOREIGN_KEYS_COUNT).toForeignKeyArray()
            }
        )

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<ToggleSequence> {
            val results = ArrayList<ToggleSequence>()

            val stream = StreamSerializableStream(bytes, byteOrder)
            repeat(count) {
                // Each record is cut as its own 16-byte slice, so a count of 3 consumes bytes
                // 0–15, 16–31 and 32–47 of the input in order.
                results += deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder)
            }

            return results.toTypedArray()
        }
    }


    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serializeArray(_scenarioContextForeignKeys, SCENARIO_CONTEXT_FOREIGN_KEYS_COUNT)
        return stream.bytes
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other, or one whose runtime class differs, is never equal.
        if (other?.let { this::class != it::class } ?: true) return false
        other as ToggleSequence

        // Arrays compare by identity by default, so their contents are compared here, and hashCode
        // uses the matching contentHashCode to stay consistent with this.
        if (!scenarioContextForeignKeys.contentEquals(other.scenarioContextForeignKeys)) return false

        return true
    }

    override fun hashCode(): Int {
        return scenarioContextForeignKeys.contentHashCode()
    }
}
