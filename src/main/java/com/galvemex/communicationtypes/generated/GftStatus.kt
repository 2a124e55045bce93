/*
 * Lists two status results, each tied to a Short code whose decimal form is also its serial name.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class GftStatus(val value: Short) {
    @SerialName("0")
    OK(0),
    @SerialName("1")
    IGNORED(1);

    companion object {
        /**
         * first throws NoSuchElementException when no entry has the code, for example 2.
         */
        fun createFromValue(value: Short): GftStatus = values().first { it.value == value }
        fun createFromValues(values: kotlin.Array<Short>) = values.map { createFromValue(it) }.toTypedArray()
    }
}
