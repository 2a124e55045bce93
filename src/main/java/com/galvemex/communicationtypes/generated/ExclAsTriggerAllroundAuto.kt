/*
 * Enumerates trigger kinds, each bound to a Short code that also serves as its serialized name,
 * with companion lookups from codes back to entries.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class ExclAsTriggerAllroundAuto(
    public val value: Short
) {
    @SerialName("0")
    MUSIC(0),
    @SerialName("1")
    CAR(1),
    @SerialName("2")
    ASZ(2),
    @SerialName("3")
    NUM_OF_TRIGGERS(3),
    @SerialName("255")
    NO_TRIGGER(255);

    public companion object {
        /**
         * first throws NoSuchElementException for an unmatched code such as 4, so createFromValues
         * fails on the whole array.
         */
        public fun createFromValue(value: Short): ExclAsTriggerAllroundAuto =
            values().first { it.value == value }

        public fun createFromValues(values: Array<Short>): Array<ExclAsTriggerAllroundAuto> =
            values.map { createFromValue(it) }.toTypedArray()
    }
}
