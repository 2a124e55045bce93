/*
 * Enumerates test states by Short code; serialization uses each code's text as the name, and the
 * companion lookups turn codes back into constants.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class TestState(public val `value`: Short) {
    @SerialName(
        value = "0",
    )
    NONE(0),
    @SerialName(
        value = "1",
    )
    CURRENT_MIN(1),
    ;

    public companion object {
        /**
         * A code with no matching constant, such as 2, throws NoSuchElementException.
         */
        public fun createFromValue(`value`: Short): TestState =
            values().first { it.value == `value` }

        /**
         * A single unknown code makes the whole call throw.
         */
        public fun createFromValues(`values`: Array<Short>): Array<TestState> =
            values.map {
            createFromValue(it)
        }.toTypedArray()
    }
}
