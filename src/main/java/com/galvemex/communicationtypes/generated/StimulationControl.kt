/*
 * Pairs halt and unhalt with the numeric codes 0 and 1, which also serve as their serialized
 * names, and turns raw codes back into entries.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class StimulationControl(val value: Short) {
    @SerialName("0")
    HALT(0),
    @SerialName("1")
    UNHALT(1);

    companion object {
        fun createFromValue(value: Short): StimulationControl {
            // first throws NoSuchElementException for any unlisted code.
            return StimulationControl.values().first { it.value == value }
        }

        fun createFromValues(values: Array<Short>): Array<StimulationControl> {
            return values.map { value -> createFromValue(value) }.toTypedArray()
        }
    }
}
