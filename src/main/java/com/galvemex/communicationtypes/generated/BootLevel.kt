/*
 * Boot levels serialize as their number strings, so CONNECTIVITY is written as "2".
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Boot level enum 
 */
@Serializable
enum class BootLevel(val value: Short) {
    @SerialName("1") LOW(1),
    @SerialName("2") CONNECTIVITY(2),
    @SerialName("3") FULL(3)
    ;

    companion object {
        /**
         * Throws NoSuchElementException when no constant matches, for example value 0.
         */
        fun createFromValue(value: Short) = values().first { it.value == value}
        fun createFromValues(values: Array<Short>) = values.map { createFromValue(it) }.toTypedArray()
    }
}
