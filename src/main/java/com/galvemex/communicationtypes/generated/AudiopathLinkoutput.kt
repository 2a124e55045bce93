/*
 * Pairs codes 0 to 5 and 255 with constants, and createFromValue returns the constant whose value
 * matches, so 3 gives TCOIL.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class AudiopathLinkoutput(val value: Short) {
    @SerialName("0") OMNI(0),
    @SerialName("1") DIRTD(1),
    @SerialName("2") CROS_DIRTD(2),
    @SerialName("3") TCOIL(3),
    @SerialName("4") OMNIBACK(4),
    @SerialName("5") OMNI3RD(5),
    @SerialName("255") NONE(255);
    
    companion object {
        /**
         * Codes 6 through 254 match no constant, so first throws NoSuchElementException.
         */
        public fun createFromValue(value: Short) = AudiopathLinkoutput.values().first { it.value == value }
        public fun createFromValues(values: kotlin.Array<Short>) = values.map { createFromValue(it) }.toTypedArray()
    }
}
