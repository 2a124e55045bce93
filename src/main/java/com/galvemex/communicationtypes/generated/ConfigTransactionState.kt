package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents the current state of the configuration transaction.
 */

@Serializable
enum class ConfigTransactionState (val value: Short) {
    /**
     * The current configuration transaction is closed.
     */
    @SerialName(value = "0")
    CLOSED(0),

    /**
     * The current configuration transaction is open.
     */
    @SerialName(value = "1")
    OPEN(1)

    ;
    companion object {
        /**
         * Throws NoSuchElementException when no constant matches, for example value 2.
         */
        fun createFromValue(value: Short) = values().first { it.value == value }
        /**
         * Fails on the first unmatched value.
         */
        fun createFromValues(values: Array<Short>) = values.map(::createFromValue).toTypedArray()
    }
}
