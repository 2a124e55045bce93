/*
 * Pairs each automat type with a short code; serialization writes the SerialName text ("0" or
 * "1"), and the companion maps codes back to entries.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class AutomatType(val value: Short) {
    @SerialName("0")
    MAIN_AUTOMAT(0),

    @SerialName("1")
    MEDIA_SENSE_OS(1);

    companion object {
        /**
         * first throws NoSuchElementException for an unknown code such as 2.
         */
        fun createFromValue(value: Short) = values().first { it.value == value }
        /**
         * One unknown code makes the whole conversion throw.
         */
        fun createFromValues(values: Array<Short>) = values.map { value -> createFromValue(value) }.toTypedArray()
    }
}
