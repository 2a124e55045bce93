/*
 * Maps the short codes 0 to 3 onto UNSPEC, LEFT, RIGHT and BOTH, and each is serialized as its
 * code's text.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class Destination(
    public val `value`: Short,
) {
    @SerialName(value = "0")
    UNSPEC(0),
    @SerialName(value = "1")
    LEFT(1),
    @SerialName(value = "2")
    RIGHT(2),
    @SerialName(value = "3")
    BOTH(3),
    ;

    public companion object {
        public fun createFromValue(`value`: Short): Destination = values().first { it.value == `value` }

        /**
         * Keeps the input order, and one unknown code, such as 4, makes the whole conversion
         * throw.
         */
        public fun createFromValues(`values`: Array<Short>): Array<Destination> = values.map { createFromValue(it)
            }.toTypedArray()
    }
}
