/*
 * Encodes and decodes a pair of end-user adjustment settings as a fixed-size binary record.
 * serialize writes the supported value and then the HD UI configured value as Enum8 fields.
 * deserializeFrom reads them back in the same order and converts each through
 * EndUserAdjustmentControl.createFromValue. deserializeArrayFrom splits a buffer into fixed-size
 * slices and decodes each slice separately.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class EndUserAdjustmentConfig(
	val supportedAdjustments: EndUserAdjustmentControl,
	val hdUiConfiguredAdjustments: EndUserAdjustmentControl,
) : StructureType {

	/**
	 * Field order here must match the read order in deserializeFrom, or the two values swap on a
	 * round trip.
	 */
	override fun serialize(byteOrder: ByteOrder): Array<Byte> {
		val stream = StreamSerializableStream(byteOrder = byteOrder)
		stream.serialize(_supportedAdjustments)
		stream.serialize(_hdUiConfiguredAdjustments)
		return stream.getBytes()
	}

	// Wire representations of the adjustment values; not part of the serial form
	@Transient
	private val _supportedAdjustments = Enum8(supportedAdjustments.value)
	@Transient
	private val _hdUiConfiguredAdjustments = Enum8(hdUiConfiguredAdjustments.value)

	companion object {
		// Size of one record: deserializeArrayFrom cuts the buffer into slices of this many bytes.
		const val SERIALIZED_BYTE_COUNT: Int = 2
		fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): EndUserAdjustmentConfig {
			val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
		    val supportedAdjustments = EndUserAdjustmentControl.createFromValue(Enum8.deserializeFrom(stream).get())
		    val hdUiConfiguredAdjustments = EndUserAdjustmentControl.createFromValue(Enum8.deserializeFrom(stream).get())
			return EndUserAdjustmentConfig(
				supportedAdjustments = supportedAdjustments,
				hdUiConfiguredAdjustments = hdUiConfiguredAdjustments,
			)
		}

		fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<EndUserAdjustmentConfig> {
		    val mutableList = mutableListOf<EndUserAdjustmentConfig>()
		    val stream = StreamSerializableStream(bytes = bytes, byteOrder = byteOrder)
		    for (i in 0 until count) {
		    	// With count 3, the slices cover bytes 0–1, 2–3 and 4–5, and a count of 0 yields
		    	// an empty array.
		    	val nestedBytes = stream.getBytes(sizeBytes = SERIALIZED_BYTE_COUNT)
		    	mutableList.add(deserializeFrom(nestedBytes, byteOrder))
			}
		    return mutableList.toTypedArray()
		}
	}
}
