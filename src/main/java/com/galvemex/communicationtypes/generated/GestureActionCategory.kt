package com.galvemex.communicationtypes.generated

import kotlinx.serialization.Serializable
import java.util.BitSet

/**
 * Represents a set of GestureData.Action enumeration values as a bitmask. 
 * 
 * The names of the GestureActionCategory bitmasks describe to which GestureData.Action enum values they belong.
 * 
 */
@Serializable(with = GestureActionCategorySerializer::class)
data class GestureActionCategory(val value: Short): BitSet() {

	init {
		for (i in 0 until 16) if (((value.toInt() shr i) and 1) != 0) set(i)
	}

	companion object {

		/**
		 * No gestures are supported.
		 */
		val NONE = GestureActionCategory(0x00)

		/**
		 * Gestures for program navigation.
		 */
		val PROGRAM_NAVIGATION = GestureActionCategory(0x01)

		/**
		 * Gestures for end-user adjustment.
		 */
		val END_USER_ADJUSTMENT = GestureActionCategory(0x02)

		/**
		 * Gestures for dynamic activation.
		 */
		val DYNAMIC_ACTIVATION = GestureActionCategory(0x04)

		/**
		 * All gestures are supported
		 */
		val ALL = GestureActionCategory(0xFF)

		/**
		 * Accepts any Short without checking it against the named constants, so a combined mask
		 * such as 0x03 also produces an instance.
		 */
		fun createFromValue(value: Short): GestureActionCategory = GestureActionCategory(value)

		/**
		 * Converts each value in order; an empty array gives an empty array.
		 */
		fun createFromValues(values: Array<Short>): Array<GestureActionCategory> = values.map { createFromValue(it) }.toTypedArray()
	}

}
