package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.get
import com.galvemex.communicationtypes.controller.internal.UInt16

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ImplantImpedanceMeasurementData
(
    val impedances: Array<Int>
) : StructureType 
{
    companion object {

        const val IMPEDANCES_COUNT = 16

        /**
         * Each impedance is serialized as a UInt16, so one record is 16 values × 2 bytes = 32
         * bytes.
         */
        const val SERIALIZED_BYTE_COUNT = 32

        // MARK: Functions

        /**
         * Deserialize a complete value of type `ImplantImpedanceMeasurementData`
         * from a byte array.
         * @param bytes The byte array to deserialize
         * @param byteOrder The byte order of the data discovered in the stream
         * @return The deserialized value
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN) : ImplantImpedanceMeasurementData
        {
            // The stream reads `bytes` in the given byte order, so the caller must pass the order
            // the data was written in.
            val byteStream = StreamSerializableStream(bytes, byteOrder)

            // Deserialize all members
            val impedances = UInt16.deserializeArrayFrom(byteStream, ImplantImpedanceMeasurementData.IMPEDANCES_COUNT)
                .get()

            return ImplantImpedanceMeasurementData(
                impedances,
                )
        }

        /**
         * Deserialize an array of values of type
         * `ImplantImpedanceMeasurementData` from a byte array
         * @param bytes The byte array to deserialize
         * @param count The number of ImplantImpedanceMeasurementData to deserialize
         * @param byteOrder The byte order of the data discovered in `bytes`
         * @return The deserialized value
         */
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN) : Array<ImplantImpedanceMeasurementData>
        {
            val result = mutableListOf<ImplantImpedanceMeasurementData>()
            val byteStream = StreamSerializableStream(bytes, byteOrder)

            // A count of zero or less reads no bytes and returns an empty array.
            if (count > 0) {
                for (i in 0 until count) {
                    // Each element takes exactly SERIALIZED_BYTE_COUNT bytes, so element i starts
                    // at byte i × 32. For example, a count of 3 reads 96 bytes.
                    val tempBytes = byteStream.getBytes(SERIALIZED_BYTE_COUNT)
                    val tempValue = deserializeFrom(tempBytes, byteOrder)

                    result.add(tempValue)
                }
            }

            return result.toTypedArray()
        }
    }

    /* These values are stored as UInt16 but get exposed as Int. */
    // The UInt16 copies are built once here, and serialize writes these rather than
    // `impedances`.
    @Transient private val _impedances: Array<UInt16> = impedances.map { UInt16(it) }.toTypedArray()

    // MARK: StreamSerializable

    /**
     * Serialize the type
     * @param byteOrder The desired byte order
     * @return The serialized value
     */
    override fun serialize(byteOrder: ByteOrder) : Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)

        // Writes IMPEDANCES_COUNT entries, which gives the 32 bytes that deserializeFrom reads
        // back.
        stream.serializeArray(_impedances, ImplantImpedanceMeasurementData.IMPEDANCES_COUNT)

        return stream.getBytes()
    }

    // MARK: Object Functions

    /**
     * Check equality of the object
     * @param other The object to compare equality with
     * @return result `True` if `other` has the same value as the object in
         * question, `False` otherwise
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

                other as ImplantImpedanceMeasurementData

                        // Arrays are compared by content, because the default data class equality
                        // compares array references.
                        if (
                !(impedances contentEquals other.impedances)
                    ) return false

                return true
        }

    /**
     * Compute a hash value to help uniquely identify the object
     * @return The object's hash value
     */
    override fun hashCode(): Int {
        // Uses the content hash so it stays consistent with the content-based equals.
        var result = impedances.contentHashCode()

        return result
    }
}
