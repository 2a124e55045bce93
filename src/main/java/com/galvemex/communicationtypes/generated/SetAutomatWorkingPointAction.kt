/*
 * Represents an action with two flags, three situation keys and three proportions, and converts it
 * to and from a fixed-size binary record. serialize writes the flags and then the two arrays
 * through a StreamSerializableStream, and deserializeFrom reads them back in the same order, so
 * the two methods must change together. The wire-form values are built once at construction and
 * kept out of kotlinx serialization. equals and hashCode compare the arrays by content.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.ForeignKey
import com.galvemex.communicationtypes.semantictypes.Percent
import com.galvemex.communicationtypes.semantictypes.toForeignKeyArray
import com.galvemex.communicationtypes.semantictypes.toPercentArray
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class SetAutomatWorkingPointAction(
    val fastTransition: Boolean,
    val silent: Boolean,
    val activeSituationForeignKeys: Array<ForeignKey>,
    val proportions: Array<Percent>
): StructureType {
    companion object {
        /**
         * Width of one record in a byte array. deserializeArrayFrom slices its input by this
         * value, so it has to equal the length that serialize produces for the fields below.
         */
        const val SERIALIZED_BYTE_COUNT: Int = 8
        const val ACTIVE_SITUATION_FOREIGN_KEYS_COUNT: Int = 3
        const val PROPORTIONS_COUNT: Int = 3

        fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): SetAutomatWorkingPointAction {
            // Fields are read in declaration order: the two flags first, then exactly
            // ACTIVE_SITUATION_FOREIGN_KEYS_COUNT keys and PROPORTIONS_COUNT proportions.
            val stream = StreamSerializableStream(bytes, byteOrder)

            return SetAutomatWorkingPointAction(
                fastTransition = Bool8.deserializeFrom(stream).get(),
                silent = Bool8.deserializeFrom(stream).get(),
                activeSituationForeignKeys = UInt8.deserializeArrayFrom(stream, ACTIVE_SITUATION_FOREIGN_KEYS_COUNT).toForeignKeyArray(),
                proportions = UInt8.deserializeArrayFrom(stream, PROPORTIONS_COUNT).toPercentArray()
            )
        }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<SetAutomatWorkingPointAction> {
            val results = ArrayList<SetAutomatWorkingPointAction>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // A count of zero or less yields an empty array. For a count of 2, two chunks of
            // SERIALIZED_BYTE_COUNT bytes are requested in turn, and each chunk is decoded by
            // deserializeFrom with the same byte order.
            if (count > 0) {
                for (i in 1 .. count) {
                    results.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
                }
            }
            return results.toTypedArray()
        }
    }

    /**
     * Wire forms are computed eagerly at construction and marked Transient, so kotlinx
     * serialization emits only the constructor properties.
     */
    @Transient
    private val _fastTransition: Bool8 = Bool8(fastTransition)
    @Transient
    private val _silent: Bool8 = Bool8(silent)
    @Transient
    private val _activeSituationForeignKeys: Array<UInt8> = activeSituationForeignKeys.map{it.rawValue}.toTypedArray()
    @Transient
    private val _proportions: Array<UInt8> = proportions.map{it.rawValue}.toTypedArray()

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)

        // The write order must mirror the read order in deserializeFrom, or a round trip would mix
        // up the fields.
        stream.serialize(_fastTransition)
        stream.serialize(_silent)
        stream.serializeArray(_activeSituationForeignKeys, ACTIVE_SITUATION_FOREIGN_KEYS_COUNT)
        stream.serializeArray(_proportions, PROPORTIONS_COUNT)

        return stream.getBytes()
    }

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as SetAutomatWorkingPointAction

        if (fastTransition != other.fastTransition) return false
        if (silent != other.silent) return false
        if (!activeSituationForeignKeys.contentEquals(other.activeSituationForeignKeys)) return false
        if (!proportions.contentEquals(other.proportions)) return false

        return true
    }

    /**
     * Uses content hashes for the arrays, so that objects that are equal under equals also hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = fastTransition.hashCode()
        result = 31 * result + silent.hashCode()
        result = 31 * result + activeSituationForeignKeys.contentHashCode()
        result = 31 * result + proportions.contentHashCode()
        return result
    }

}
