/*
 * Packs a random id and a silent flag into a fixed-size byte record and rebuilds the record from
 * bytes. The constructor values are wrapped once into UInt16 and Bool8 holders. serialize writes
 * the id and then the flag, and deserializeFrom reads them back in that same order, so the two
 * orders must stay in step.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class DynamicServiceAcceptAction(val randId: Int, val silent: Boolean): StructureType {

	/**
	 * Marked transient so kotlinx serialization encodes only randId and silent, not these wrapped
	 * copies.
	 */
	@Transient
	private val _randId = UInt16(randId)
	@Transient
	private val _silent = Bool8(silent)

	override fun serialize(byteOrder: ByteOrder): Array<Byte> {
		val stream = StreamSerializableStream(byteOrder = byteOrder)
		stream.serialize(_randId)
		stream.serialize(_silent)
		return stream.bytes
	}

	/**
	 * Compares only the constructor values; the transient wrappers are derived from them.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other == null || this::class != other::class) return false

		other as DynamicServiceAcceptAction

		if (randId != other.randId) return false
		return silent == other.silent
	}

	override fun hashCode(): Int {
		var result = randId.hashCode()
		result = 31 * result + silent.hashCode()
		return result
	}


	companion object {
		/**
		 * Must match the byte length serialize produces, because deserializeArrayFrom slices the
		 * input by this size.
		 */
		const val SERIALIZED_BYTE_COUNT = 3

		fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): DynamicServiceAcceptAction {
			val stream = StreamSerializableStream(bytes, byteOrder)
			val u_randId = UInt16.deserializeFrom(stream)
			val u_silent = Bool8.deserializeFrom(stream)
			return DynamicServiceAcceptAction(u_randId.get(), u_silent.get())
		}

		fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<DynamicServiceAcceptAction> {
			val result = mutableListOf<DynamicServiceAcceptAction>()
			val stream = StreamSerializableStream(bytes, byteOrder)
			(0 until count).forEach {
				// Each pass takes the next three bytes from the shared stream, so with count 2 the
				// first element comes from bytes 0 to 2 and the second from bytes 3 to 5; a count
				// of 0 gives an empty array.
				result.add(deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder))
			}
			return result.toTypedArray()
		}
	}
}
