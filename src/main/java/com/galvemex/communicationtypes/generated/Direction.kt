/*
 * Maps each direction to a fixed Short code that also serves as its serialized name, and converts
 * single codes or code arrays back to the matching constants.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class Direction(public val value: Short) {
    @SerialName("0")
    NONE(0),
    @SerialName("1")
    AUTO(1),
    @SerialName("2")
    LEFT(2),
    @SerialName("3")
    RIGHT(3),
    @SerialName("4")
    FRONT(4),
    @SerialName("5")
    BACK(5),
    @SerialName("6")
    NEUTRAL(6),;
    public companion object {
        public fun createFromValue(value: Short): Direction {
            // first throws NoSuchElementException for a code no constant has, such as 7.
            return values().first { it.value == value }
        }
        public fun createFromValues(values: Array<Short>): Array<Direction> {
            return values.map { createFromValue(it) }.toTypedArray()
        }
    }
}
