/*
 * Holds a complex cross-correlation value as a real and an imaginary Q0_47 part and converts it to
 * and from bytes. Each part's raw bytes are cached in a transient field at construction and
 * written through a StreamSerializableStream, real part first, then imaginary. The companion reads
 * the parts back in the same order. It also decodes runs of values by slicing fixed-size chunks
 * from a larger buffer.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.Q0_47
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class TransferFunctionMeasurementCrossCorrelationValue(
        public val crossCorrelationRealPart: Q0_47,
        public val crossCorrelationImaginaryPart: Q0_47,
        ): StructureType{
            // Raw byte representation of each part, used for stream serialization
            @Transient
            private val _crossCorrelationRealPart: Array<UInt8> = crossCorrelationRealPart.rawValue
            
            @Transient
            private val _crossCorrelationImaginaryPart: Array<UInt8> = crossCorrelationImaginaryPart.rawValue
            
            /**
             * Writes the real part before the imaginary part; deserializeFrom reads them in this
             * same order, so swapping these two lines would swap the parts on decode.
             */
            override fun serialize(byteOrder: ByteOrder): Array<Byte> {
                val stream = StreamSerializableStream(byteOrder = byteOrder)
                stream.serializeArray(_crossCorrelationRealPart, CROSS_CORRELATION_REAL_PART_COUNT)
                stream.serializeArray(_crossCorrelationImaginaryPart, CROSS_CORRELATION_IMAGINARY_PART_COUNT)
                return stream.getBytes()
            }

            /**
             * Compares only the two Q0_47 values; the transient raw arrays are derived from them
             * and are left out.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other == null || this::class != other::class) return false
                other as TransferFunctionMeasurementCrossCorrelationValue
                if (crossCorrelationRealPart != other.crossCorrelationRealPart) return false
                if (crossCorrelationImaginaryPart != other.crossCorrelationImaginaryPart) return false
                return true
            }

            public companion object{
                /**
                 * Reads 6 bytes for the real part, then 6 for the imaginary part, using little
                 * endian unless told otherwise; bytes after the first 12 are not read.
                 */
                public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): TransferFunctionMeasurementCrossCorrelationValue {
                    val stream = StreamSerializableStream(bytes, byteOrder)
                    val crossCorrelationRealPartRawValue = UInt8.deserializeArrayFrom(stream, 6)
                    val crossCorrelationImaginaryPartRawValue = UInt8.deserializeArrayFrom(stream, 6)
                    return TransferFunctionMeasurementCrossCorrelationValue(Q0_47(crossCorrelationRealPartRawValue), Q0_47(crossCorrelationImaginaryPartRawValue))
                }
                /**
                 * Each pass takes the next SERIALIZED_BYTE_COUNT bytes from one shared stream and
                 * decodes them on their own, so count 3 uses bytes 0–11, 12–23 and 24–35; count 0
                 * or below gives an empty array.
                 */
                public fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<TransferFunctionMeasurementCrossCorrelationValue> {
                    val list = mutableListOf<TransferFunctionMeasurementCrossCorrelationValue>()
                    val stream = StreamSerializableStream(bytes, byteOrder)
                    for (index in 0  .. count - 1){
                        list.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
                    }
                    return list.toTypedArray()
                }
                    public  const val CROSS_CORRELATION_REAL_PART_COUNT: Int = 6
                    public  const val CROSS_CORRELATION_IMAGINARY_PART_COUNT: Int = 6
                    /**
                     * Sum of the two part counts; it must equal what serialize writes, or
                     * deserializeArrayFrom would slice chunks at the wrong offsets.
                     */
                    public const val SERIALIZED_BYTE_COUNT: Int = 6 + 6
            }
}
