/*
 * Maps the raw short codes 1 and 2 to INVALID and VALID. The @SerialName tags carry the same codes
 * as text for kotlinx serialization.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class Validity(public val `value`: Short) {
    @SerialName("1")
    INVALID(1),
    @SerialName("2")
    VALID(2);

    public companion object {
        /**
         * Searches every entry in turn. Any other code, 0 included, throws NoSuchElementException.
         */
        public fun createFromValue(`value`: Short): Validity =
            values().find { it.`value` == `value` } ?: throw NoSuchElementException("Array contains no element matching the predicate.")

        /**
         * One unknown code makes the whole call throw, so no partial array is returned.
         */
        public fun createFromValues(values: Array<Short>): Array<Validity> =
            values.map { createFromValue(it) }.toTypedArray()
    }
}
