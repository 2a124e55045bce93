/*
 * Maps each fitting state to a short value, serialized under the name "0", and converts raw values
 * back to states through the companion lookups.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Identifies the fitting state. 
 * 
 */
@Serializable
enum class FittingState(val value: Short) {

	/**
	 * Standard fitting is active.
	 */
	@SerialName("0")
	STD_FITTING(0),

	;

	companion object {

		/**
		 * Throws NoSuchElementException when no constant has the value; for example, 1 matches
		 * nothing.
		 */
		fun createFromValue(value: Short): FittingState = values().first { it.value == value }

		/**
		 * Keeps the input order, and a single unknown value makes the whole conversion throw.
		 */
		fun createFromValues(values: Array<Short>): Array<FittingState> = values.map { createFromValue(it) }.toTypedArray()
	}

}
