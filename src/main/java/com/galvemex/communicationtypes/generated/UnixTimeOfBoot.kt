package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt32
import com.galvemex.communicationtypes.semantictypes.UnixTime

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/** Specifies the dedicated type for Unix time of Boot.
 * @constructor Creates the container structure for a Unix time of Boot. */
@Serializable
public data class UnixTimeOfBoot(
	/** Provides the Unix time [UnixTime] when the device booted. */
	public val timeStamp: UnixTime
) : StructureType {

	/** Provides the Unix time [UnixTime] in its stored serializable format when the device booted. */
	@Transient private val _timeStamp: UInt32 = timeStamp.rawValue

	override fun serialize(byteOrder: ByteOrder): Array<Byte> =
		StreamSerializableStream(byteOrder = byteOrder).apply {
			serialize(_timeStamp)
		}.bytes

	/**
	 * Only timeStamp is compared, because _timeStamp is always derived from it.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other == null || this::class != other::class) return false
		other as UnixTimeOfBoot
		if (timeStamp != other.timeStamp) return false
		return true
	}

	/**
	 * This must stay in line with equals, which compares only timeStamp.
	 */
	override fun hashCode(): Int = timeStamp.hashCode()

	public companion object {
		/** The number of bytes [Int] used in the binary data representation. */
		public const val SERIALIZED_BYTE_COUNT: Int = 4

		/** Deserializes an instance of [UnixTimeOfBoot].
		 * @param bytes The serialized bytes in the given [byteOrder].
		 * @return Returns the deserialized [UnixTimeOfBoot] instance.
		 * @see UnixTimeOfBoot.SERIALIZED_BYTE_COUNT */
		public fun deserializeFrom(
			bytes: Array<Byte>,
			byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
		): UnixTimeOfBoot {

			// The byte order must match the one passed to serialize, or the four bytes are read
			// reversed.
			val byteStream = StreamSerializableStream(bytes, byteOrder)

			return UnixTimeOfBoot(
				UnixTime(
					UInt32.deserializeFrom(
						byteStream
					)
				)
			)
		}

		/** Deserializes an array of [UnixTimeOfBoot].
		 * @param bytes The serialized bytes in the given [byteOrder], [SERIALIZED_BYTE_COUNT] bytes per element.
		 * @param count The number [Int] of elements in the array.
		 * @return Returns the deserialized [UnixTimeOfBoot] array. */
		public fun deserializeArrayFrom(
			bytes: Array<Byte>,
			count: Int,
			byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
		): Array<UnixTimeOfBoot> {

			val byteStream = StreamSerializableStream(bytes, byteOrder)
			val result = mutableListOf<UnixTimeOfBoot>()
			// A count of zero or below gives an empty array without reading any bytes.
			if (count > 0) {
				for (i in 0 until count) {
					// Each element takes the next SERIALIZED_BYTE_COUNT bytes from one shared
					// stream, so element i comes from bytes 4*i to 4*i+3; a count of 3 reads 12
					// bytes.
					result.add(deserializeFrom(byteStream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
				}
			}
			return result.toTypedArray()
		}
	}
}
