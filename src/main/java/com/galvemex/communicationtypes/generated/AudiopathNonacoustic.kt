/*
 * Holds codes 0 to 9 and 255. The companion lookups turn raw Short codes into constants, either
 * one at a time or as a whole array with the same length and order.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class AudiopathNonacoustic(val value: Short) {
    @SerialName("0") TCOIL(0),
    @SerialName("1") AUDIOIN(1),
    @SerialName("2") CONTRA_OMNIENV(2),
    @SerialName("3") CONTRA_ACOUSTICPHONE(3),
    @SerialName("4") CONTRA_OMNIENVSIDE(4),
    @SerialName("5") CONTRA_DIRTD(5),
    @SerialName("6") CONTRA_TCOIL(6),
    @SerialName("7") CROS_OMNIENV(7),
    @SerialName("8") CROS_DIRTD(8),
    @SerialName("9") ACCESSORY(9),
    @SerialName("255") NONE(255);
    
    companion object {
        /**
         * values() returns a new array on each call, and a lookup checks up to eleven constants.
         */
        public fun createFromValue(value: Short) = AudiopathNonacoustic.values().first { it.value == value }
        public fun createFromValues(values: kotlin.Array<Short>) = values.map { createFromValue(it) }.toTypedArray()
    }
}
