/*
 * Maps the short codes 0 and 1 to fall outcomes, with matching serial names for kotlinx
 * serialization.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class FallDetectionEvent(val value: Short) {
    @SerialName("0") RECOVERED_FALL(value = 0.toShort()),
    @SerialName("1") UNRECOVERED_FALL(value = 1.toShort());
    companion object {
        /**
         * Linear search by code. An unknown code such as 2 makes first throw
         * NoSuchElementException.
         */
        fun createFromValue(value : Short) = values().first { it.value == value }
        
        fun createFromValues(values : Array<Short>) = values.map { createFromValue(it) }.toTypedArray()
    }
}
