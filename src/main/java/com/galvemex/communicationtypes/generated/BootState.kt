/*
 * States serialize as numeric strings, "0" for BOOTING up to "3" for ERROR.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Boot state enum 
 */
@Serializable
enum class BootState(val value: Short) {
    @SerialName("0") BOOTING(0),
    @SerialName("1") READY(1),
    @SerialName("2") NOT_READY(2),
    @SerialName("3") ERROR(3)
    ;

    companion object {
        fun createFromValue(value: Short) = values().first { it.value == value}
        /**
         * Keeps order and duplicates; any unknown value, such as 4, makes the whole call throw.
         */
        fun createFromValues(values: Array<Short>) = values.map { createFromValue(it) }.toTypedArray()
    }
}
