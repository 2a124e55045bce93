package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Attached head piece type
 */
@Serializable
public enum class AttachedHeadPiece(public val `value`: kotlin.Short) {
    /**
     * No attached head piece
     */
    @SerialName("0")
    NONE(0),
    /**
     * C1 attached head piece
     */
    @SerialName("1")
    C1(1),
    /**
     * CII attached head piece
     */
    @SerialName("2")
    CII(2);
    public companion object {
        /**
         * Factory method for creating enum of type `AttachedHeadPiece` from its raw value (*Short*).
         */
        public fun createFromValue(`value`: kotlin.Short): AttachedHeadPiece {
            // Matches on the numeric raw value, not on the ordinal or the SerialName text.
            for (anyValue in AttachedHeadPiece.values()) {
                if (anyValue.value == value) {
                    return anyValue
                }
            }
            // Any raw value without a matching entry, such as 3, throws NoSuchElementException.
            // createFromValues therefore fails on the first unknown value and returns nothing.
            throw NoSuchElementException("Array contains no element matching the predicate.")
        }

        /**
         * Factory method for creating array of enums of type `AttachedHeadPiece` from their raw values (*Array<Short>*).
         */
        public fun createFromValues(values: Array<kotlin.Short>): Array<AttachedHeadPiece> = values.map { createFromValue(it) }.toTypedArray()
    }
}
