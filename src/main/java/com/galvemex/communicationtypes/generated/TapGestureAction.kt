/*
 * Enumerates tap gesture actions by numeric code, and each serial name is that code written as
 * text.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TapGestureAction(val value: Short) {
	@SerialName("0") NONE(0),
	@SerialName("1") VOICE_ASSISTANT(1),
	@SerialName("2") STREAM_PAUSE_RESUME(2);
    
    companion object {
        fun createFromValue(value: Short): TapGestureAction {
            // first throws NoSuchElementException for a value no constant has, such as 3.
            return TapGestureAction.values().first { it.value == value }
        }

        /**
         * Maps the values in order, and any unknown value makes the whole call throw.
         */
        fun createFromValues(values: Array<Short>): Array<TapGestureAction> {
            return values.map { createFromValue(it) }.toTypedArray()
        }
    }
}
