package com.galvemex.communicationtypes.generated

import kotlinx.serialization.Serializable
import java.util.BitSet

@Serializable(with = ActivateFlags1Serializer::class)
data class ActivateFlags1(val value: Short) : BitSet() {
	/**
	 * Each bit set in value, including the sign bit of a negative value, sets the BitSet index of
	 * that bit.
	 */
	init {
		for (i in 0 until Short.SIZE_BITS) {
			if ((value.toInt() shr i) and 1 != 0) set(i)
		}
	}

	companion object {
		val LOAD_CONST = ActivateFlags1(1)
		val LOAD_FIT_ONCE = ActivateFlags1(2)
		val LOAD_FIT_N = ActivateFlags1(4)
		val LOAD_FIT_MIXED = ActivateFlags1(8)
		/**
		 * 12 is LOAD_FIT_N (4) plus LOAD_FIT_MIXED (8).
		 */
		val LOAD_FIT_N_AND_FIT_MIXED = ActivateFlags1(12)
		val LOAD_FITTINGDELTA = ActivateFlags1(16)
		val LOAD_CLASSIFIER = ActivateFlags1(32)
		val NO_FLAG_SET = ActivateFlags1(0)

		fun createFromValue(value: Short): ActivateFlags1 = ActivateFlags1(value)

		fun createFromValues(values: Array<Short>): Array<ActivateFlags1> = values.map { createFromValue(it) }.toTypedArray()
	}

}
