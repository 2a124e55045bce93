/*
 * Holds a device name and a BLE device name as UTF-8 byte arrays and converts them to and from a
 * fixed binary record, device name first, then BLE name. serialize writes each name's raw bytes
 * with a fixed count of 41, and deserializeFrom reads two 41-byte arrays back in the same order.
 * deserializeArrayFrom splits a buffer into consecutive records of SERIALIZED_BYTE_COUNT bytes.
 * Equality and hashing use only the two names, not the cached raw arrays.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.Utf8String
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class DeviceNamesV2 (
		public val deviceName: Utf8String,
		public val bleDeviceName: Utf8String
) : StructureType {
	// Raw bytes of the names, used for binary serialization only
	@Transient
	private val _deviceName: Array<UInt8> = deviceName.rawValue
	@Transient
	private val _bleDeviceName: Array<UInt8> = bleDeviceName.rawValue

	/**
	 * Write order must match the read order in deserializeFrom, because the record has no tags or
	 * length prefixes to tell the fields apart.
	 */
	override fun serialize(byteOrder: ByteOrder): Array<Byte> {
		val serializableStream: StreamSerializableStream = StreamSerializableStream(byteOrder = byteOrder)

		serializableStream.serializeArray(_deviceName, DEVICE_NAME_COUNT)
		serializableStream.serializeArray(_bleDeviceName, BLE_DEVICE_NAME_COUNT)

		return serializableStream.bytes
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other == null || this::class != other::class) return false

		other as DeviceNamesV2

		if (deviceName != other.deviceName) return false
		if (bleDeviceName != other.bleDeviceName) return false

		return true
	}

	override fun hashCode(): Int {
		var result = deviceName.hashCode()
		result = 31 * result + bleDeviceName.hashCode()
		return result
	}


	public companion object {
		public const val DEVICE_NAME_COUNT: Int = 41

		public const val BLE_DEVICE_NAME_COUNT: Int = 41

		/**
		 * 41 + 41 = 82 bytes per record, which deserializeArrayFrom uses as its fixed slice size.
		 */
		public const val SERIALIZED_BYTE_COUNT: Int = DEVICE_NAME_COUNT + BLE_DEVICE_NAME_COUNT

		public fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): DeviceNamesV2 {
			val serializableStream: StreamSerializableStream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
			val deviceName: Utf8String = Utf8String(rawValue = UInt8.deserializeArrayFrom(stream = serializableStream, count = DEVICE_NAME_COUNT))
			val bleDeviceName: Utf8String = Utf8String(rawValue = UInt8.deserializeArrayFrom(stream = serializableStream, count = BLE_DEVICE_NAME_COUNT))

			return DeviceNamesV2(
						deviceName = deviceName,
						bleDeviceName = bleDeviceName)
		}

		public fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<DeviceNamesV2> {
			val values: MutableList<DeviceNamesV2> = mutableListOf()

			val serializableStream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)

			(0 until count).forEach {
				// Each record takes 82 bytes, so count = 3 reads bytes 0–245 in three slices. Each
				// slice is parsed from its own sub-array, and count = 0 returns an empty array.
				val byteCount: Int = SERIALIZED_BYTE_COUNT

				val subBytes: Array<Byte> = serializableStream.getBytes(byteCount)
				values.add(deserializeFrom(bytes = subBytes, byteOrder = byteOrder));
			}

			return values.toTypedArray()
		}
	}
}
