/*
 * Models one volume-action entry and converts it to and from a fixed-size byte record. At
 * construction each property is wrapped in a transient codec value. serialize writes those
 * wrappers in a fixed order into a stream, and deserializeFrom reads the same sequence back to
 * rebuild the entry. deserializeArrayFrom cuts a buffer into fixed-size slices and decodes each
 * one. Field order must match in serialize and deserializeFrom for a round trip to work.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Class representing one entry in an audio volume action chain
 *
 * Each volume action entry contains the parameters for one volume action.
 */
@Serializable
data class VolumeAction(

    /**
     * Rand id for this volume action
     */
    val randId: Int,

    /**
     * If there is an audible signal, played with this action
     */
    val silent: Boolean,

    /**
     * Destination for volume action
     */
    val destination: Destination,

    /**
     * Step for this action
     */
    val step: Byte,

    /**
     * If step is an absolute value
     */
    val isAbsolute: Boolean

) : StructureType {

    // For serialization
    @Transient
    private val _randId = UInt16(randId)
    @Transient
    private val _silent = Bool8(silent)
    /**
     * Only the numeric destination.value is stored, and deserializeFrom maps it back through
     * Destination.createFromValue.
     */
    @Transient
    private val _destination = Enum8(destination.value)
    @Transient
    private val _step = SInt8(step)
    @Transient
    private val _isAbsolute = Bool8(isAbsolute)


    /**
     * This write order fixes the byte layout, so any change must be mirrored in deserializeFrom
     * and checked against SERIALIZED_BYTE_COUNT.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_randId)
        stream.serialize(_silent)
        stream.serialize(_destination)
        stream.serialize(_step)
        stream.serialize(_isAbsolute)
        return stream.bytes
    }

    /**
     * Only the five constructor properties are compared. The transient wrappers are derived from
     * them, so they are left out.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as VolumeAction

        if (randId != other.randId) return false
        if (silent != other.silent) return false
        if (destination != other.destination) return false
        if (step != other.step) return false
        return isAbsolute == other.isAbsolute
    }

    /**
     * Folds the same five properties as equals with multiply-by-31, so entries that are equal get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = randId.hashCode()
        result = 31 * result + silent.hashCode()
        result = 31 * result + destination.hashCode()
        result = 31 * result + step.hashCode()
        result = 31 * result + isAbsolute.hashCode()
        return result
    }

    companion object {
        /**
         * The record width used to slice arrays. It must equal the number of bytes serialize
         * writes for one entry.
         */
        const val SERIALIZED_BYTE_COUNT = 6

        fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): VolumeAction {
            val stream = StreamSerializableStream(bytes, byteOrder)
            val randId = UInt16.deserializeFrom(stream).get()
            val silent = Bool8.deserializeFrom(stream).get()
            val destination = Destination.createFromValue(Enum8.deserializeFrom(stream).get())
            val step = SInt8.deserializeFrom(stream).get()
            val isAbsolute = Bool8.deserializeFrom(stream).get()

            return VolumeAction(randId, silent, destination, step, isAbsolute)
        }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<VolumeAction> {
            val list = mutableListOf<VolumeAction>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // A zero or negative count returns an empty array without reading any bytes.
            if (count <= 0) {
                return list.toTypedArray()
            }
            // Each pass takes the next SERIALIZED_BYTE_COUNT bytes from the shared stream and
            // decodes them with a fresh stream. For a count of 3, the slices are bytes 0-5, 6-11
            // and 12-17.
            repeat(count) {
                list.add(
                    deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder)
                )
            }
            return list.toTypedArray()
        }
    }
}
