/*
 * Maps each numeric code 0 through 11 to a named constant, so a Short received elsewhere becomes a
 * constant, and the constant's value gives the code back.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class AudioCheckOut(val value: Short) {
    @SerialName("0") ZERO(0),
    @SerialName("1") FRONT_MIC_IN(1),
    @SerialName("2") BACK_MIC_IN(2),
    @SerialName("3") EXT_MIC_IN(3),
    @SerialName("4") AB_AMB_MIX(4),
    @SerialName("5") DAC_MONITOR_IN(5),
    @SerialName("6") WIRELESS_IN(6),
    @SerialName("7") SO_GEN(7),
    @SerialName("8") RECEIVER_OUT(8),
    @SerialName("9") OVPU(9),
    @SerialName("10") WIRELESS_OUT(10),
    @SerialName("11") FRAME_CTXT_SIGNALS(11);
    
    companion object {
        /**
         * Scans the constants in declaration order, so an unknown code such as 12 throws
         * NoSuchElementException.
         */
        public fun createFromValue(value: Short) = AudioCheckOut.values().first { it.value == value }
        public fun createFromValues(values: kotlin.Array<Short>) = values.map { createFromValue(it) }.toTypedArray()
    }
}
