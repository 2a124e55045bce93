/*
 * Wraps one ConfigurationType so it can be written to and read from a byte stream as a single
 * Enum8 value. serialize writes the wrapped code through a StreamSerializableStream in the
 * caller's byte order, and deserializeFrom reverses it. deserializeArrayFrom slices consecutive
 * one-byte elements and decodes each one on its own.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ConfigurationTypeBox(val configurationType: ConfigurationType): StructureType {
    override fun serialize(byteOrder: ByteOrder): Array<Byte> = StreamSerializableStream(byteOrder = byteOrder).apply {
        serialize(_configurationType)
    }.bytes

    @Transient
    private val _configurationType: Enum8 = Enum8(configurationType.value)

    // Equality compares the runtime classes, not an instanceof check.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as ConfigurationTypeBox
        return configurationType == other.configurationType
    }

    /**
     * Hashes only configurationType, which matches what equals compares.
     */
    override fun hashCode(): Int = configurationType.hashCode()

    companion object {
        const val SERIALIZED_BYTE_COUNT = 1

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): ConfigurationTypeBox {
            val stream = StreamSerializableStream(bytes, byteOrder)
            // A byte holding 3, for example, decodes to MEASUREMENT_SETTING; an unknown code
            // throws from createFromValue.
            val _configurationType = ConfigurationType.createFromValue(Enum8.deserializeFrom(stream).get())

            return ConfigurationTypeBox(
                configurationType = _configurationType)
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<ConfigurationTypeBox> {
            val list = ArrayList<ConfigurationTypeBox>()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Each element occupies one byte of the stream.
            repeat(count) { list.add(deserializeFrom(stream.getBytes(1), byteOrder)) }
            return list.toTypedArray()
        }
    }
}
