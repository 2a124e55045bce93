/*
 * Converts a one-field volume record between its Kotlin form and a byte array. deserializeFrom
 * reads one signed 8-bit value through a StreamSerializableStream in the given byte order.
 * deserializeArrayFrom splits a buffer into count records, and serialize writes the wrapped value
 * back.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.SInt8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream

@kotlinx.serialization.Serializable
data class VolumeObject(
	val currentStep: Byte
) : StructureType {
	companion object {
		const val SERIALIZED_BYTE_COUNT = 1
	
		fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): VolumeObject {
			val stream = StreamSerializableStream(bytes, byteOrder = byteOrder)
			val currentStep_ = SInt8.deserializeFrom(stream)
			return VolumeObject(
				currentStep = currentStep_.get()
			)
		}
	
		fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<VolumeObject> {
			var result: MutableList<VolumeObject> = mutableListOf<VolumeObject>()
			val stream = StreamSerializableStream(bytes, byteOrder = byteOrder)
			if (count > 0) {
				repeat(count) {
					// Each record is decoded from its own chunk of SERIALIZED_BYTE_COUNT bytes, so
					// a count of 4 asks for four 1-byte chunks; a count of zero or less returns an
					// empty array.
					result.add(VolumeObject.deserializeFrom(stream.getBytes(VolumeObject.SERIALIZED_BYTE_COUNT), byteOrder = byteOrder))
				}
			}
				
			return result.toTypedArray()
		}
	}
	
	override fun serialize(byteOrder: ByteOrder): Array<Byte> {
		val stream = StreamSerializableStream(byteOrder = byteOrder)
		
		stream.serialize(_currentStep)
		return stream.getBytes()
	}

	/**
	 * Transient keeps this wrapper out of the kotlinx form; it is built once from currentStep at
	 * construction and is what serialize writes.
	 */
	@kotlinx.serialization.Transient
	private val _currentStep = SInt8(currentStep)	
}
