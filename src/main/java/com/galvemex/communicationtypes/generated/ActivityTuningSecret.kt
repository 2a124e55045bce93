/*
 * Holds a fixed-length key of Short values and converts it to and from bytes. Construction maps
 * each Short into a UInt8 wire copy. serialize writes that copy through StreamSerializableStream
 * in the given byte order, and the companion reads it back with UInt8 array deserialization.
 * Equality and hashing compare array contents, because Kotlin arrays otherwise compare by
 * reference.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializable
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.get
import com.galvemex.communicationtypes.controller.internal.UInt8
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ActivityTuningSecret(val
    fittingStateKey : Array<Short>) : StructureType {

    // Wire representation of the key, kept out of kotlinx serialization
    @Transient
    private val _fittingStateKey : Array<UInt8> = fittingStateKey.map { UInt8(it) }.toTypedArray()

    override fun serialize(byteOrder : ByteOrder): Array<Byte> = StreamSerializableStream(byteOrder = byteOrder).apply {
        // Serializes the UInt8 wire copy rather than fittingStateKey, with FITTING_STATE_KEY_COUNT
        // as the element count.
        this.serializeArray( _fittingStateKey as Array<StreamSerializable>,
                FITTING_STATE_KEY_COUNT)
    }.bytes

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as ActivityTuningSecret

        // contentEquals compares element by element, where the data-class default would compare
        // array references.
        if (!fittingStateKey.contentEquals(other.fittingStateKey)) return false

        return true
    }

    override fun hashCode(): Int {
        return fittingStateKey.contentHashCode()
    }

    companion object {
        /**
         * deserializeArrayFrom slices this many bytes for each record.
         */
        const val SERIALIZED_BYTE_COUNT: Int = 16
        const val FITTING_STATE_KEY_COUNT : Int = 16


        fun deserializeFrom(bytes: Array<Byte>, byteOrder : ByteOrder = ByteOrder.LITTLE_ENDIAN): ActivityTuningSecret {
        val stream = StreamSerializableStream(bytes, byteOrder)
        val fittingStateKey = UInt8.deserializeArrayFrom(stream, FITTING_STATE_KEY_COUNT).get()
        return ActivityTuningSecret(fittingStateKey)
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder : ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<ActivityTuningSecret> {
            val result = mutableListOf<ActivityTuningSecret>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Each pass takes SERIALIZED_BYTE_COUNT bytes from the shared stream and decodes them
            // as one record; a count of 0 returns an empty array.
            for (i in 0 until count) result.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
            return result.toTypedArray()
        }
    }
    
}
