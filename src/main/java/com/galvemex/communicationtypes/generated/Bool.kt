/*
 * Converts short values to and from the two boolean constants, which serialize by name as "1" and
 * "0".
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A boolean value.
 */
@Serializable
enum class Bool(val value: Short) {
    @SerialName("1") TRUE(1),
    @SerialName("0") FALSE(0);

    companion object {
        /**
         * Creates an enum value from its integer value.
         */
        fun createFromValue(value: Short): Bool {
            // Any value other than 0 or 1 ends in the NoSuchElementException below.
            Bool.values().forEach { if (it.value == value) return it }
            throw NoSuchElementException("Array contains no element matching the predicate.")
        }

        /**
         * One unmatched element, such as 2, makes the whole conversion throw.
         */
        fun createFromValues(values: Array<Short>): Array<Bool> = values.map { createFromValue(it) }.toTypedArray()
    }
}
