package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class Verify(public val `value`: Short) {
    /**
     * Verify only the FAT record and FAT CRC record.
     */
    @SerialName("0")
    FAT(0),
    /**
     * Verify only a file object content.
     */
    @SerialName("1")
    FAT_FILE(1);

    public companion object {
        /**
         * Only codes 0 and 1 map to a value; anything else throws NoSuchElementException.
         */
        public fun createFromValue(`value`: Short): Verify =
            values().find { it.`value` == `value` } ?: throw NoSuchElementException("Array contains no element matching the predicate.")

        /**
         * Fails on the first unknown code, so no partial array is returned.
         */
        public fun createFromValues(values: Array<Short>): Array<Verify> =
            values.map { createFromValue(it) }.toTypedArray()
    }
}
