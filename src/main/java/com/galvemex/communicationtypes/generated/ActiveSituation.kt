/*
 * Holds one foreign key naming the active situation and converts it to and from a one-byte binary
 * form. serialize writes the key's raw value into a stream. deserializeFrom reads one unsigned
 * byte back into a ForeignKey, and deserializeArrayFrom slices a buffer into consecutive one-byte
 * records. Equality and hashing use only the key.
 */
package com.galvemex.communicationtypes.generated

/**
 * Attributes of active situation.
 */
@kotlinx.serialization.Serializable
data class ActiveSituation(
    val situationForeignKey: com.galvemex.communicationtypes.semantictypes.ForeignKey
) : com.galvemex.communicationtypes.controller.StructureType {

    /**
     * The raw value is cached at construction and marked Transient so kotlinx serialization skips
     * it; serialize writes this value instead of the wrapper.
     */
    @kotlinx.serialization.Transient
    private val _situationForeignKey = situationForeignKey.rawValue

    companion object {
        /**
         * Must match the UInt8 width read in deserializeFrom; deserializeArrayFrom steps through
         * the buffer by this amount, so a count of 3 consumes bytes 0 to 2.
         */
        const val SERIALIZED_BYTE_COUNT = 1
        
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: com.galvemex.communicationtypes.controller.ByteOrder = com.galvemex.communicationtypes.controller.ByteOrder.LITTLE_ENDIAN): ActiveSituation {
            val stream = com.galvemex.communicationtypes.controller.internal.StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            val situationForeignKeyValue = com.galvemex.communicationtypes.semantictypes.ForeignKey(com.galvemex.communicationtypes.controller.internal.UInt8.deserializeFrom(stream = stream))
            return ActiveSituation(
                situationForeignKey = situationForeignKeyValue
            )
        }
        
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: com.galvemex.communicationtypes.controller.ByteOrder = com.galvemex.communicationtypes.controller.ByteOrder.LITTLE_ENDIAN): Array<ActiveSituation> {
            val result = mutableListOf<ActiveSituation>()
            val stream = com.galvemex.communicationtypes.controller.internal.StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            for (i in 0 until count) {
                // Each record is copied out as its own byte slice and parsed with a fresh stream;
                // a count of 0 returns an empty array.
                result.add(deserializeFrom(bytes = stream.getBytes(sizeBytes = SERIALIZED_BYTE_COUNT), byteOrder = byteOrder))
            }
            return result.toTypedArray()
        }
    }

    override fun serialize(byteOrder: com.galvemex.communicationtypes.controller.ByteOrder): Array<Byte> {
        var stream = com.galvemex.communicationtypes.controller.internal.StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_situationForeignKey)
        return stream.bytes
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as ActiveSituation

        if (situationForeignKey != other.situationForeignKey) return false

        return true
    }

    override fun hashCode(): Int {
        return situationForeignKey.hashCode()
    }
}
