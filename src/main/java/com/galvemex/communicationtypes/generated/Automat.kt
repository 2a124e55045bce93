package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.ForeignKey
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * @property [automatType] The Automat Type
 * @property [scenarioForeignKey] Foreign key of the scenario.
 */
@Serializable
public data class Automat(
    public val automatType: AutomatType,
    public val scenarioForeignKey: ForeignKey
) : StructureType {

    /**
     * The wire forms are cached at construction and marked transient, so kotlinx serialization
     * encodes only the two public fields.
     */
    @Transient
    private val _automatType: Enum8 = Enum8(automatType.value)

    @Transient
    private val _scenarioForeignKey: UInt8 = scenarioForeignKey.rawValue

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // The type goes first and the key second, matching the order deserializeFrom reads them
        // in. Together they must fill SERIALIZED_BYTE_COUNT bytes.
        stream.serialize(_automatType)
        stream.serialize(_scenarioForeignKey)
        return stream.bytes
    }

    /**
     * Equality and hash use only the public fields, since the cached wire values are derived from
     * them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as Automat

        if (automatType != other.automatType) return false
        if (scenarioForeignKey != other.scenarioForeignKey) return false

        return true
    }

    override fun hashCode(): Int {
        var result = automatType.hashCode()
        result = 31 * result + scenarioForeignKey.hashCode()
        return result
    }

    public companion object {
        /**
         * Returns the length of serialized bytes for this structure type
         */
        public const val SERIALIZED_BYTE_COUNT: Int = 2

        /**
         * Will deserialize this structure type from a [Array<Byte>]
         *
         * @param [bytes] The bytes to deserialize from
         * @param [byteOrder] The byteorder of the serialized data
         */
        public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN):
            Automat {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return Automat(
                automatType = AutomatType.createFromValue(Enum8.deserializeFrom(stream).get()),
                scenarioForeignKey = ForeignKey(UInt8.deserializeFrom(stream))
            )
        }

        /**
         * Will deserialize an array of this structure types from a [Array<Byte>]
         *
         * @param [bytes] The bytes to deserialize from
         * @param [count] The amount of instances to deserialize
         * @param [byteOrder] The byteorder of the serialized data
         */
        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<Automat> {
            val result = ArrayList<Automat>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // A zero or negative count gives an empty array. A count of 3 consumes 6 bytes, two
            // per element.
            if (count > 0) {
                repeat(count) {
                    // Each element is decoded from its own SERIALIZED_BYTE_COUNT slice, using the
                    // caller's byte order.
                    result.add(Automat.deserializeFrom(stream.getBytes(Automat.SERIALIZED_BYTE_COUNT), byteOrder))
                }
            }
            return result.toTypedArray()
        }
    }
}
