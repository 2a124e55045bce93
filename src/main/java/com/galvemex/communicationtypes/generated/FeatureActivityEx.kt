/*
 * FeatureActivityEx holds a feature type and five ActivityValue readings, and converts them to and
 * from a fixed six-byte wire form. When an instance is built, each value is copied into a private
 * transient raw field (Enum8 or SInt8), and serialize writes those fields in declaration order.
 * deserializeFrom reads the values back in the same order, and deserializeArrayFrom splits a
 * buffer into consecutive records. Equality and hashing use only the six public properties.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.semantictypes.ActivityValue

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class FeatureActivityEx(
    val featureType: Feature,
    val actualValue: ActivityValue,
    val averageValue: ActivityValue,
    val variance: ActivityValue,
    val minValue: ActivityValue,
    val maxValue: ActivityValue
) : StructureType
{
    // The underscore fields are marked Transient so kotlinx.serialization skips them; they hold
    // the wire representation, computed once at construction.
    @Transient
    private val _featureType: Enum8 = Enum8(featureType.value)
  @Transient
  private val _actualValue: SInt8 = actualValue.rawValue
  @Transient
  private val _averageValue: SInt8 = averageValue.rawValue
  @Transient
  private val _variance: SInt8 = variance.rawValue
  @Transient
  private val _minValue: SInt8 = minValue.rawValue
  @Transient
  private val _maxValue: SInt8 = maxValue.rawValue


    companion object
    {
        // This is one byte for the Enum8 feature code plus one byte for each of the five SInt8
        // values: 1 + 5 = 6.
        const val SERIALIZED_BYTE_COUNT = 6

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): FeatureActivityEx
        {
            val stream = StreamSerializableStream(bytes, byteOrder)

            // Values are read in the same order that serialize writes them, so changing the order
            // in only one of the two places breaks round trips.
            return FeatureActivityEx(
                Feature.createFromValue(Enum8.deserializeFrom(stream).get()),
                ActivityValue(SInt8.deserializeFrom(stream)),
                ActivityValue(SInt8.deserializeFrom(stream)),
                ActivityValue(SInt8.deserializeFrom(stream)),
                ActivityValue(SInt8.deserializeFrom(stream)),
                ActivityValue(SInt8.deserializeFrom(stream))
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<FeatureActivityEx>
        {
            val tempData = ArrayList<FeatureActivityEx>()
            val stream = StreamSerializableStream(bytes, byteOrder)

            // A zero or negative count returns an empty array without reading from the stream.
            if (count > 0) {
                for(i in 0 until count)
                {
                    // Each record is built from the next six-byte slice of the shared stream, so
                    // with count 2 the second record begins at byte 6.
                    tempData.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
                }
            }

            return tempData.toTypedArray()
        }
    }

    override fun serialize(byteOrder: ByteOrder): Array<Byte>
    {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // The write order here must match the read order in deserializeFrom.
        stream.serialize(_featureType)
        stream.serialize(_actualValue)
        stream.serialize(_averageValue)
        stream.serialize(_variance)
        stream.serialize(_minValue)
        stream.serialize(_maxValue)

        return stream.bytes
    }

    // Instances are equal only when their runtime classes match exactly.
    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as FeatureActivityEx

        if (featureType != other.featureType) return false
        if (actualValue != other.actualValue) return false
        if (averageValue != other.averageValue) return false
        if (variance != other.variance) return false
        if (minValue != other.minValue) return false
        if (maxValue != other.maxValue) return false

        return true
    }

    override fun hashCode(): Int
    {
        // This combines, with multiplier 31, the same six properties that equals compares, which
        // keeps equal instances hashing alike.
        var result = featureType.hashCode()
        result = 31 * result + actualValue.hashCode()
        result = 31 * result + averageValue.hashCode()
        result = 31 * result + variance.hashCode()
        result = 31 * result + minValue.hashCode()
        result = 31 * result + maxValue.hashCode()
        return result
    }
}
