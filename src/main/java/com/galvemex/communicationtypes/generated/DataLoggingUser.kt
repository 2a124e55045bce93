/*
 * Holds a logging record made of a reset timestamp, seconds of operation and a boot count, and
 * converts it to and from an 11-byte binary layout. The constructor precomputes wire-form copies
 * of the three values in transient fields, and serialize writes these in a fixed order through a
 * StreamSerializableStream. The companion's deserializeFrom reads them back in the same order, and
 * deserializeArrayFrom cuts a buffer into consecutive 11-byte records. Any change to field order
 * or widths must be mirrored in both directions and in the byte-count constants.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import com.galvemex.communicationtypes.controller.internal.UInt32
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.TimeStampGuid
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class DataLoggingUser(
    val lastLoggingResetTime: TimeStampGuid,
    val secondsOfOperationSinceLastLoggingReset: Long,
    val bootCountSinceLastLoggingReset: Int,
) : StructureType {
    /**
     * Transient so kotlinx serialization skips these wire-form copies, which are derived from the
     * constructor values when the object is built.
     */
    @Transient
    private val _lastLoggingResetTime: Array<UInt8> = lastLoggingResetTime.rawValue
    /**
     * Long is used because it holds the unsigned 32-bit range, which a signed Int cannot.
     */
    @Transient
    private val _secondsOfOperationSinceLastLoggingReset: UInt32 =
        UInt32(secondsOfOperationSinceLastLoggingReset)
    @Transient
    private val _bootCountSinceLastLoggingReset: UInt16 = UInt16(bootCountSinceLastLoggingReset)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> =
        StreamSerializableStream(byteOrder = byteOrder).run {
            // The write order fixes the wire layout: 5 timestamp bytes, then 4, then 2, giving 5 +
            // 4 + 2 = 11 bytes.
            serializeArray(_lastLoggingResetTime, LAST_LOGGING_RESET_TIME_COUNT)
            serialize(_secondsOfOperationSinceLastLoggingReset)
            serialize(_bootCountSinceLastLoggingReset)

            bytes
        }

    // Equal only to instances of exactly the same class.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as DataLoggingUser

        if (lastLoggingResetTime != other.lastLoggingResetTime) return false
        if (secondsOfOperationSinceLastLoggingReset != other.secondsOfOperationSinceLastLoggingReset) return false
        return bootCountSinceLastLoggingReset == other.bootCountSinceLastLoggingReset
    }

    override fun hashCode(): Int {
        // Combines the same three properties that equals compares, so equal instances hash alike.
        var result = lastLoggingResetTime.hashCode()
        result = 31 * result + secondsOfOperationSinceLastLoggingReset.hashCode()
        result = 31 * result + bootCountSinceLastLoggingReset.hashCode()
        return result
    }

    companion object {
        /**
         * Must equal the sum of the serialized field widths, because deserializeArrayFrom uses it
         * as the record stride.
         */
        const val SERIALIZED_BYTE_COUNT = 11
        const val LAST_LOGGING_RESET_TIME_COUNT = 5

        fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
        ): DataLoggingUser {
            val byteStream = StreamSerializableStream(bytes, byteOrder)

            // Reads fields in the exact order serialize writes them, so both methods must change
            // together.
            val lastLoggingResetTime = TimeStampGuid(
                UInt8.deserializeArrayFrom(byteStream, LAST_LOGGING_RESET_TIME_COUNT)
            )
            val secondsOfOperationSinceLastLoggingReset =
                UInt32.deserializeFrom(byteStream).get()
            val bootCountSinceLastLoggingReset =
                UInt16.deserializeFrom(byteStream).get()

            return DataLoggingUser(
                lastLoggingResetTime = lastLoggingResetTime,
                secondsOfOperationSinceLastLoggingReset = secondsOfOperationSinceLastLoggingReset,
                bootCountSinceLastLoggingReset = bootCountSinceLastLoggingReset,
            )
        }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<DataLoggingUser> {
            val deserializedArray: MutableList<DataLoggingUser> = mutableListOf()
            val byteStream = StreamSerializableStream(bytes, byteOrder)

            // Each iteration takes the next 11 bytes from the shared stream, so record i starts at
            // byte offset 11 * i. For a count of 3, the input needs at least 33 bytes.
            repeat(count) {
                deserializedArray.add(
                    DataLoggingUser.deserializeFrom(
                        byteStream.getBytes(DataLoggingUser.SERIALIZED_BYTE_COUNT),
                        byteOrder
                    )
                )
            }

            return deserializedArray.toTypedArray()
        }
    }
}
