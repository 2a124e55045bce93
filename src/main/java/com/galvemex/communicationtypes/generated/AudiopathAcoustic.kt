/*
 * Lists codes 0 to 7 plus 255. With kotlinx.serialization each constant is written and read as its
 * code's decimal string, such as "255" for NONE, rather than its name.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class AudiopathAcoustic(val value: Short) {
    @SerialName("0") OMNIENV(0),
    @SerialName("1") ACOUSTICPHONE(1),
    @SerialName("2") OMNIENVSIDE(2),
    @SerialName("3") DIRFD(3),
    @SerialName("4") DIRFDBACK(4),
    @SerialName("5") OMNIBACKENV(5),
    @SerialName("6") OMNI3RDENV(6),
    @SerialName("7") BINBF(7),
    @SerialName("255") NONE(255);
    
    companion object {
        public fun createFromValue(value: Short) = AudiopathAcoustic.values().first { it.value == value }
        /**
         * Converts the codes in order and stops at the first unknown code.
         */
        public fun createFromValues(values: kotlin.Array<Short>) = values.map { createFromValue(it) }.toTypedArray()
    }
}
