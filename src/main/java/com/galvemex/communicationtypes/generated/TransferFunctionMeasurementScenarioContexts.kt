/*
 * Converts a block of sixteen foreign keys to and from bytes in a chosen byte order. Raw key
 * values are cached at construction for writing. Reading wraps UInt8 values back into ForeignKey
 * values, and the companion can split a buffer into consecutive fixed-size records.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializable
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.ForeignKey
import com.galvemex.communicationtypes.semantictypes.toForeignKeyArray
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class TransferFunctionMeasurementScenarioContexts(
    val tfmContextForeignKeys: Array<ForeignKey>
): StructureType {

    @Suppress("UNCHECKED_CAST")
    override fun serialize(byteOrder: ByteOrder): Array<Byte> =
        StreamSerializableStream(byteOrder = byteOrder).run {
            // The cast lets the stream's array writer take the cached raw values, written with the
            // fixed count of 16.
            serializeArray(_tfmContextForeignKeys as Array<StreamSerializable>, TFM_CONTEXT_FOREIGN_KEYS_COUNT)
            bytes
        }

    /**
     * Marked Transient so kotlinx.serialization encodes only tfmContextForeignKeys.
     */
    @Transient
    private val _tfmContextForeignKeys = tfmContextForeignKeys.map { it.rawValue }.toTypedArray()

    // Arrays are compared by content rather than by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as TransferFunctionMeasurementScenarioContexts

        if (!tfmContextForeignKeys.contentEquals(other.tfmContextForeignKeys)) return false

        return true
    }

    /**
     * Content hashing keeps instances that are equal under equals hashing alike.
     */
    override fun hashCode(): Int = tfmContextForeignKeys.contentHashCode()

    companion object {
        const val TFM_CONTEXT_FOREIGN_KEYS_COUNT = 16

        // Reads the fixed number of UInt8 values from the start of bytes, little-endian unless
        // told otherwise.
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): TransferFunctionMeasurementScenarioContexts =  StreamSerializableStream(bytes, byteOrder).run {
            TransferFunctionMeasurementScenarioContexts(
                tfmContextForeignKeys = UInt8.deserializeArrayFrom(this, TFM_CONTEXT_FOREIGN_KEYS_COUNT).toForeignKeyArray()
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<TransferFunctionMeasurementScenarioContexts> = StreamSerializableStream(bytes, byteOrder).run {
            val output = mutableListOf<TransferFunctionMeasurementScenarioContexts>()
            repeat(count) {
                // Each pass hands the next SERIALIZED_BYTE_COUNT bytes to deserializeFrom, so a
                // count of 3 consumes 48 bytes in order.
                output.add(deserializeFrom(getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            }
            output.toTypedArray()
        }

        // Equal to the key count, so each record is sized at one byte per key.
        const val SERIALIZED_BYTE_COUNT = TFM_CONTEXT_FOREIGN_KEYS_COUNT
    }
}
