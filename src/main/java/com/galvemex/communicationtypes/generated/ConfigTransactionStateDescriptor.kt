package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Current state of a configuration transaction.
 */
@Serializable
data class ConfigTransactionStateDescriptor (
	/** Provides the state of the current configuration transaction. */
	val ctaState: ConfigTransactionState,
	/** Provides the ID of the current configuration transaction. */
	val transactionId: Int
) : StructureType {
	/**
	 * Kept out of kotlinx serialization. These wrappers hold the wire form of the constructor
	 * values and are built once per instance for serialize().
	 */
	@Transient
	private val _ctaState = Enum8(ctaState.value)

	@Transient
	private val _transactionId = UInt16(transactionId)

	companion object {
		/** Expected serialized byte count of this type.
		* @return Number of serialized bytes.
		*/
		const val SERIALIZED_BYTE_COUNT: Int = 3

		/** Create an instance by deserializing from data bytes.
		* @param bytes data to parse
		* @param byteOrder byte order to be used for parsing, defaults to [ByteOrder.LITTLE_ENDIAN]
		* @return populated instance of this type
		*/
		fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): ConfigTransactionStateDescriptor {
			// Fields are read in the same order serialize() writes them, enum first, then the ID.
			// Changing either side alone shifts every later field.
			val stream = StreamSerializableStream(bytes, byteOrder)
			return ConfigTransactionStateDescriptor (
				ConfigTransactionState.createFromValue(Enum8.deserializeFrom(stream).get()),
				UInt16.deserializeFrom(stream).get()
			)
		}

		/** Create an instances of this type by deserializing from data bytes. The instances are stored in an array.
		* @param bytes data to parse
		* @param count number of instances to parse and return
		* @param byteOrder byte order to be used for parsing, defaults to [ByteOrder.LITTLE_ENDIAN]
		* @return array filled with populate instance of this type, size will correspond to the provided parameter count
		*/
		fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<ConfigTransactionStateDescriptor> {
			val items = arrayListOf<ConfigTransactionStateDescriptor>()
			val stream = StreamSerializableStream(bytes, byteOrder)
			for (i in 0 until count) {
				// Each element reads from its own slice of SERIALIZED_BYTE_COUNT bytes. For
				// example, a count of 2 uses 6 bytes, and a count of 0 returns an empty array.
				val element = deserializeFrom(stream.getBytes(ConfigTransactionStateDescriptor.SERIALIZED_BYTE_COUNT), byteOrder)
				items.add(element)
			}
			return items.toTypedArray()
		}
	}

	/** Parses the instance to an array of bytes.
	* @param byteOrder byte order to be used for parsing
	* @return populated byte array
	*/
	override fun serialize(byteOrder: ByteOrder): Array<Byte> {
		val stream = StreamSerializableStream(byteOrder = byteOrder)
		// This write order is the layout that deserializeFrom expects.
		stream.serialize(_ctaState)
		stream.serialize(_transactionId)
		return stream.getBytes()
	}

	/**
	 * Equality depends only on ctaState and transactionId. The transient wrappers are derived from
	 * these two values.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other == null || this::class != other::class) return false
		other as ConfigTransactionStateDescriptor
		if (ctaState != other.ctaState) return false
		return transactionId == other.transactionId
	}

	override fun hashCode(): Int {
		return ctaState.hashCode() * 31 + transactionId.hashCode()
	}
}
