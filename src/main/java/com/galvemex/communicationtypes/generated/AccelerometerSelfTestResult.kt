/*
 * Holds whether the accelerometer passed its self test and converts it to and from bytes. The
 * Boolean is wrapped once in a Bool8 that serialize writes into a StreamSerializableStream in the
 * given byte order. deserializeFrom reads a Bool8 back from a stream over the bytes.
 * deserializeArrayFrom reads fixed one-byte slices in sequence and decodes each one.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class AccelerometerSelfTestResult(
    val accelerometerSensorIsOk: Boolean
) : StructureType {
    /**
     * Kept out of kotlinx serialization and out of equality and hashing, which use only the
     * Boolean.
     */
    @Transient
    private val _accelerometerSensorIsOk = Bool8(accelerometerSensorIsOk)

    override fun serialize(byteOrder: ByteOrder): Array<Byte> =
        StreamSerializableStream(byteOrder = byteOrder)
            .also { it.serialize(_accelerometerSensorIsOk) }
            .getBytes()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as AccelerometerSelfTestResult
        return accelerometerSensorIsOk == other.accelerometerSensorIsOk
    }

    override fun hashCode(): Int = accelerometerSensorIsOk.hashCode()

    companion object {
        // Width of one encoded result; deserializeArrayFrom uses it to slice records, so a count
        // of 3 consumes 3 bytes.
        const val SERIALIZED_BYTE_COUNT: Int = 1

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN) = StreamSerializableStream(
            bytes = bytes,
            byteOrder = byteOrder
        ).let {
            AccelerometerSelfTestResult(
                accelerometerSensorIsOk = Bool8.deserializeFrom(it).get()
            )
        }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<AccelerometerSelfTestResult> {
            val list = mutableListOf<AccelerometerSelfTestResult>()
            val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
            for (i in 0 until count) {
                // Each record is taken as its own byte slice and decoded separately, so results
                // come back in the order they appear in the bytes.
                val objectBytes = stream.getBytes(SERIALIZED_BYTE_COUNT)
                list.add(deserializeFrom(objectBytes, byteOrder))
            }
            return list.toTypedArray()
        }
    }
}
