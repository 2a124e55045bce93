/*
 * Holds a device name and a BLE name and maps them to and from a fixed 80-byte layout: the first
 * 40 bytes are the device name and the next 40 are the BLE name. deserializeFrom reads the two
 * fields in that order from one stream. deserializeArrayFrom cuts consecutive 80-byte records from
 * a shared stream and decodes each one separately. serialize writes the cached raw values back in
 * the same order.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializable
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.Utf8String
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Combined device and BLE device names.
 */
@Serializable
data class DeviceNames(
    /**
     * Name of the hearing instrument
     */
    val deviceName: Utf8String,
    /**
     * Name of the hearing instrument in BLE advertizing
     */
    val bleDeviceName: Utf8String
) : StructureType {
    @Transient
    private val _deviceName = deviceName.rawValue

    @Transient
    private val _bleDeviceName = bleDeviceName.rawValue

    companion object {

        const val DEVICE_NAME_COUNT = 40

        const val BLE_DEVICE_NAME_COUNT = 40

        /**
         * Equals 40 + 40. deserializeArrayFrom uses it as the record stride, so it must match the
         * sum of the two counts above.
         */
        const val SERIALIZED_BYTE_COUNT = 80

        fun deserializeFrom(
            bytes: Array<Byte>,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): DeviceNames {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return DeviceNames(
                Utf8String(UInt8.deserializeArrayFrom(stream, DEVICE_NAME_COUNT)),
                Utf8String(UInt8.deserializeArrayFrom(stream, BLE_DEVICE_NAME_COUNT)),
            )
        }

        fun deserializeArrayFrom(
            bytes: Array<Byte>,
            count: Int,
            byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
        ): Array<DeviceNames> {

            val deserializedStructures: MutableList<DeviceNames> = mutableListOf()

            val stream = StreamSerializableStream(bytes, byteOrder)

            // For example, with count 3 the records come from bytes 0–79, 80–159 and 160–239. With
            // count 0 the result is an empty array.
            for (i in 0 until count) {
                deserializedStructures.add(
                    DeviceNames.deserializeFrom(
                        stream.getBytes(DeviceNames.SERIALIZED_BYTE_COUNT),
                        byteOrder
                    )
                )
            }

            return deserializedStructures.toTypedArray()
        }
    }

    override fun serialize(byteOrder: ByteOrder): Array<Byte> {

        val stream = StreamSerializableStream(byteOrder = byteOrder)

        // The write order must match the read order in deserializeFrom: device name first, then
        // BLE name.
        stream.serializeArray(_deviceName as Array<StreamSerializable>, DEVICE_NAME_COUNT)

        stream.serializeArray(_bleDeviceName as Array<StreamSerializable>, BLE_DEVICE_NAME_COUNT)

        return stream.getBytes()
    }
}
