package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Binaural role of a device. */
@Serializable
public enum class BinauralRole(
    public val value: Short,
) {
    /** Device has no binaural role */
    @SerialName("0")
    MONAURAL(0),
    /** Device is part of a binaural pair */
    @SerialName("1")
    BINAURAL(1),
    /** Device is only receiver in CROS setup */
    @SerialName("2")
    CROS_RX(2),
    /** Device is only transmitter in CROS setup */
    @SerialName("3")
    CROS_TX(3),
    ;

    public companion object {
        /**
         * Throws NoSuchElementException when no constant has the value, for example 4.
         */
        public fun createFromValue(value: Short): BinauralRole =
            values().first { it.value == value }

        /**
         * One unknown entry makes the whole conversion throw; an empty array gives an empty
         * result.
         */
        public fun createFromValues(values: Array<Short>): Array<BinauralRole> =
            values.map { createFromValue(it) }.toTypedArray()
    }
}
