/*
 * Converts a Helios PIF address between a Long and its 4-byte binary form in a chosen byte order.
 * The address is wrapped as a UInt32 once, at construction, and serialize writes that wrapper into
 * a fresh stream. The companion decodes one value or a run of consecutive values, little-endian by
 * default.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt32
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * PIF address of Helios
 * 
 */
@Serializable
data class HeliosPifAddress(
	val address: Long
) : StructureType {
	/**
	 * Marked transient, so kotlinx serialization leaves it out and only address appears there; the
	 * binary path uses this wrapper instead.
	 */
	@Transient private val _address: UInt32 = UInt32(address)

	override fun serialize(byteOrder: ByteOrder): Array<Byte> {
		val stream = StreamSerializableStream(byteOrder = byteOrder)
		stream.serialize(_address)
		return stream.getBytes()
	}

	companion object {
		const val SERIALIZED_BYTE_COUNT = 4

		fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): HeliosPifAddress {
			val stream = StreamSerializableStream(bytes, byteOrder)
			val address = UInt32.deserializeFrom(stream).get()
			return HeliosPifAddress(
				address = address
			)
		}

		fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<HeliosPifAddress> {
			val array = mutableListOf<HeliosPifAddress>()
			val stream = StreamSerializableStream(bytes, byteOrder)
			(0 until count).forEach {
				// Each pass asks the shared stream for 4 bytes and decodes them alone with the
				// same byte order, so a count of 3 needs 12 bytes.
				array.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
			}
			return array.toTypedArray()
		}
	}
}
