/*
 * Holds a network id and an encryption key and converts them to and from a fixed 20-byte binary
 * record. At construction each field is also wrapped in UInt32 and UInt8 values. serialize writes
 * those wrappers through a StreamSerializableStream in field order. deserializeFrom reads the same
 * order back. deserializeArrayFrom splits a buffer into consecutive 20-byte records and decodes
 * each one with deserializeFrom.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.internal.get
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/** Data structure for the binaural configuration device object. */
@Serializable
public data class BinauralConfig(
    public val networkId: Long,
    public val encryptionKey: Array<Short>,
) : com.galvemex.communicationtypes.controller.StructureType {
    @Transient
    private val _networkId: com.galvemex.communicationtypes.controller.internal.UInt32 = com.galvemex.communicationtypes.controller.internal.UInt32(
        networkId,
    )
    @Transient
    private val _encryptionKey: Array<com.galvemex.communicationtypes.controller.internal.UInt8> = encryptionKey.map { x -> com.galvemex.communicationtypes.controller.internal.UInt8(x) }.toTypedArray()

    /**
     * Writes the id first, then 16 key entries, in the given byte order; this order must match the
     * reads in deserializeFrom.
     */
    override fun serialize(byteOrder: com.galvemex.communicationtypes.controller.ByteOrder): Array<Byte> {
        val result = com.galvemex.communicationtypes.controller.internal.StreamSerializableStream(byteOrder = byteOrder)
        result.serialize(_networkId)
        result.serializeArray(_encryptionKey, 16)
        return result.getBytes()
    }

    /**
     * Overridden because the data-class default compares the key array by reference; contentEquals
     * makes configs with equal key elements equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as BinauralConfig
        if (networkId != other.networkId) return false
        if (!encryptionKey.contentEquals(other.encryptionKey)) return false
        return true
    }

    /**
     * Hashes the key's contents to stay consistent with equals.
     */
    override fun hashCode(): Int {
        var result = networkId.hashCode()
        result = 31 * result + encryptionKey.contentHashCode()
        return result
    }

    public companion object {
        /**
         * The 16 one-byte key entries leave 4 bytes for the UInt32 id, giving 20 in total.
         */
        public const val SERIALIZED_BYTE_COUNT: Int = 20

        public const val ENCRYPTION_KEY_COUNT: Int = 16

        public fun deserializeFrom(bytes: Array<Byte>, byteOrder: com.galvemex.communicationtypes.controller.ByteOrder = com.galvemex.communicationtypes.controller.ByteOrder.LITTLE_ENDIAN): BinauralConfig {
            val deserializer = com.galvemex.communicationtypes.controller.internal.StreamSerializableStream(bytes, byteOrder)
            val networkId: Long = com.galvemex.communicationtypes.controller.internal.UInt32.deserializeFrom(deserializer).get()
            val encryptionKey: Array<Short> = com.galvemex.communicationtypes.controller.internal.UInt8.deserializeArrayFrom(deserializer, ENCRYPTION_KEY_COUNT).get()
            return BinauralConfig(networkId = networkId, encryptionKey = encryptionKey)
        }

        /**
         * Takes the next 20 bytes for each record and decodes them on their own, so the third
         * record starts at byte 40.
         */
        public fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: com.galvemex.communicationtypes.controller.ByteOrder = com.galvemex.communicationtypes.controller.ByteOrder.LITTLE_ENDIAN,
        ): Array<BinauralConfig> {
            val result: MutableList<BinauralConfig> = mutableListOf()
            val deserializer = com.galvemex.communicationtypes.controller.internal.StreamSerializableStream(bytes, byteOrder)
            for (i in 0 until count) {
                result.add(deserializeFrom(deserializer.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            }
            return result.toTypedArray()
        }
    }
}
