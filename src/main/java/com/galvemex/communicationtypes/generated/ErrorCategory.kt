package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 *
 * The error category gives a hint on the root cause for the error.
 *
 * @param value Underlying type of `ErrorCategory`.
 *
 */
@Serializable
public enum class ErrorCategory(public val `value`: Short) {
	/**
	 *
	 * Error category for communication errors.
	 *
	 */
	@SerialName(value = "0")
	COMMUNICATION(0),
	/**
	 *
	 * Error category for exceptions.
	 *
	 */
	@SerialName(value = "1")
	EXCEPTION(1),
	/**
	 *
	 * Error category is unknown.
	 *
	 */
	@SerialName(value = "255")
	UNKNOWN(255);

	public companion object {
		/**
		 * An unmatched value such as 2 throws NoSuchElementException; it does not map to UNKNOWN.
		 */
		public fun createFromValue(`value`: Short): ErrorCategory = ErrorCategory.values().first { it.value == `value` }

		/**
		 * Order is preserved and empty input gives an empty array; one unmatched value throws for
		 * the whole array.
		 */
		public fun createFromValues(`values`: Array<Short>): Array<ErrorCategory> = values.map { createFromValue(it) }
				.toTypedArray()
	}
}
