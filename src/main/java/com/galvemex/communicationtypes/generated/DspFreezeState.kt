/*
 * Maps numeric DSP freeze codes to enum constants, and @SerialName makes kotlinx serialization use
 * "0" or "1" as the names.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DspFreezeState (
    val value: Short,
) {
    /** DSP freeze state 0: NORMAL */
    @SerialName("0") NORMAL(0),
    /** DSP freeze state 1: FROZEN */
    @SerialName("1") FROZEN(1);

    companion object {
        fun createFromValue(value: Short): DspFreezeState {
            // first throws NoSuchElementException when no constant matches, for example for 2.
            return values().first { it.value == value }
        }

        fun createFromValues(values: Array<Short>): Array<DspFreezeState> {
            return values.map { createFromValue(it) }.toTypedArray()
        }
    }
}
