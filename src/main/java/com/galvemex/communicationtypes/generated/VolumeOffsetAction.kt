/*
 * Converts a volume-offset record, made of a silent flag and a signed step, between its Kotlin
 * form and bytes. deserializeFrom reads silent as Bool8 and then step as SInt8. serialize writes
 * the two wrappers in that same order, so the layout is the flag first and the step second.
 * deserializeArrayFrom splits a buffer into count records of SERIALIZED_BYTE_COUNT bytes each.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream

@kotlinx.serialization.Serializable
data class VolumeOffsetAction(
	val silent: Boolean,
	val step: Byte
) : StructureType {
	companion object {
		/**
		 * Must equal the bytes serialize writes: one for the flag plus one for the step, so three
		 * records are read as three 2-byte chunks.
		 */
		const val SERIALIZED_BYTE_COUNT = 2
	
		fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): VolumeOffsetAction {
			val stream = StreamSerializableStream(bytes, byteOrder = byteOrder)
			val silent_ = Bool8.deserializeFrom(stream)
			val step_ = SInt8.deserializeFrom(stream)
			return VolumeOffsetAction(
				silent = silent_.get(),
				step = step_.get()
			)
		}
	
		fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<VolumeOffsetAction> {
			var result: MutableList<VolumeOffsetAction> = mutableListOf<VolumeOffsetAction>()
			val stream = StreamSerializableStream(bytes, byteOrder = byteOrder)
			if (count > 0) {
				repeat(count) {
					result.add(VolumeOffsetAction.deserializeFrom(stream.getBytes(VolumeOffsetAction.SERIALIZED_BYTE_COUNT), byteOrder = byteOrder))
				}
			}
				
			return result.toTypedArray()
		}
	}
	
	override fun serialize(byteOrder: ByteOrder): Array<Byte> {
		val stream = StreamSerializableStream(byteOrder = byteOrder)
		
		// This order must match deserializeFrom; swapping these lines would make a reader take the
		// step as the flag.
		stream.serialize(_silent)
		stream.serialize(_step)
		return stream.getBytes()
	}

	@kotlinx.serialization.Transient
	private val _silent = Bool8(silent)
	@kotlinx.serialization.Transient
	private val _step = SInt8(step)	
}
