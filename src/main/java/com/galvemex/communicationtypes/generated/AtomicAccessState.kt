/*
 * Maps atomic access states to short codes and back, and serialization uses the SerialName
 * strings.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * State of an _Atomic Access_ operation.
 */
@Serializable
enum class AtomicAccessState(val value: kotlin.Short) {
	@SerialName("0")
	IDLE(0),

	@SerialName("1")
	ACTIVE(1),
	;

	companion object {
		/**
		 * An unmatched code, such as 2, throws NoSuchElementException.
		 */
		fun createFromValue(value: kotlin.Short): AtomicAccessState = values().first { it.value == value }
		/**
		 * Any unknown code aborts the whole conversion.
		 */
		fun createFromValues(values: Array<kotlin.Short>): Array<AtomicAccessState> = values.map(Companion::createFromValue).toTypedArray()
	}
}
