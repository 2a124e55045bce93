/*
 * Defines the two usage-logging states with short wire values, named "0" and "1" for kotlinx
 * serialization.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class UsageLoggingState(val value: Short) {
    @SerialName("0")
    SUSPENDED(0),

    @SerialName("1")
    RUNNING(1),
    ;

    companion object {
        /**
         * A value matching no entry makes first throw NoSuchElementException.
         */
        fun createFromValue(value: Short) = UsageLoggingState.values().first { it.value == value }

        fun createFromValues(values: Array<Short>) = values.map { createFromValue(it) }.toTypedArray()
    }
}
