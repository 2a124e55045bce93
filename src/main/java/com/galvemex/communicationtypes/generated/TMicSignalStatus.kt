/*
 * Enumerates signal availability states by numeric code and serializes each as that code's string,
 * with lookups from raw shorts.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TMicSignalStatus(val value: Short) {
    @SerialName("0")
    UNKNOWN(0),

    @SerialName("1")
    UNAVAILABLE(1),

    @SerialName("2")
    AVAILABLE(2),

    ;

    companion object {

        fun createFromValue(value: Short): TMicSignalStatus =
            TMicSignalStatus.values().first { it.value == value }

        /**
         * One unmatched code, such as 5, makes the whole array conversion throw.
         */
        fun createFromValues(values: Array<Short>): Array<TMicSignalStatus> =
            values.map { createFromValue(it) }.toTypedArray()
    }
}
