/*
 * Enumerates eight Short codes, 0 through 7, each tied to one constant; the serial names repeat
 * the codes as strings, so kotlinx serialization writes the number rather than the constant name.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Vnvm(val value: Short) {

    @SerialName(value = "0") RATIO3_FULLCLK_BYPASSDISABLED(0),

    @SerialName(value = "1") RATIO3_FULLCLK_BYPASSENABLED(1),

    @SerialName(value = "2") RATIO3_CLKDIV4_BYPASSDISABLED(2),

    @SerialName(value = "3") RATIO3_CLKDIV4_BYPASSENABLED(3),

    @SerialName(value = "4") RATIO2_FULLCLK_BYPASSDISABLED(4),

    @SerialName(value = "5") RATIO2_FULLCLK_BYPASSENABLED(5),

    @SerialName(value = "6") RATIO2_CLKDIV4_BYPASSDISABLED(6),

    @SerialName(value = "7") RATIO2_CLKDIV4_BYPASSENABLED(7),

    ;

    companion object {

        /**
         * Scans the constants in declaration order; a code with no match makes first throw
         * NoSuchElementException.
         */
        fun createFromValue(value: Short) = values().first { it.value == value }

        fun createFromValues(values: Array<Short>) = values.map { (createFromValue(it)) }.toTypedArray()
    }
}
