/*
 * Holds a basal metabolic rate and converts it to and from bytes as a UInt16 through
 * StreamSerializableStream in the chosen byte order. Decoding defaults to little endian. Array
 * decoding cuts the input into fixed two-byte records and decodes each one separately.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class BasalMetabolicRate(
	val basalMetabolicRate: Int,
) : StructureType {

	override fun serialize(byteOrder: ByteOrder): Array<Byte> {
		val stream = StreamSerializableStream(byteOrder = byteOrder)
		// Writes the transient UInt16 wrapper rather than the Int, so the encoded size follows
		// UInt16.
		stream.serialize(_basalMetabolicRate)
		return stream.bytes
	}

	companion object {

		/**
		 * Size of one encoded record, which deserializeArrayFrom uses as its step.
		 */
		const val SERIALIZED_BYTE_COUNT: Int = 2

		fun deserializeFrom(
			bytes: Array<Byte>,
			byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
		): BasalMetabolicRate {
			val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
			return BasalMetabolicRate(
				basalMetabolicRate = UInt16.deserializeFrom(stream).get(),
			)
		}

		fun deserializeArrayFrom(
			bytes: Array<Byte>,
			count: Int,
			byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
		): Array<BasalMetabolicRate> {
			val result = mutableListOf<BasalMetabolicRate>()
			val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
			// With count 3, records are read from offsets 0, 2 and 4, using 6 bytes; a count of 0
			// returns an empty array.
			repeat(count) {
				result.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder = byteOrder))
			}
			return result.toTypedArray()
		}
	}

	// Wire representation of the value, kept out of kotlinx serialization
	@Transient
	private val _basalMetabolicRate = UInt16(basalMetabolicRate)
}
