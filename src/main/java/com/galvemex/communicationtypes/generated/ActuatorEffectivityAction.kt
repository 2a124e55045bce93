/*
 * Maps the three actuator effectivity actions to their Short wire codes 0 to 2, and turns codes
 * back into actions; each serial name repeats the entry's code.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class ActuatorEffectivityAction(
    public val value: Short,
) {
    @SerialName("0") ENABLE(0),
    @SerialName("1") DISABLE(1),
    @SerialName("2") FREEZE(2);

    public companion object {
        /**
         * Throws NoSuchElementException when no entry has the given code, for example 3.
         */
        public fun createFromValue(value: Short): ActuatorEffectivityAction =
            values().first { it.value == value }

        /**
         * Converts codes in order, so a single unknown code fails the whole array.
         */
        public fun createFromValues(values: Array<Short>): Array<ActuatorEffectivityAction> =
            values.map(::createFromValue).toTypedArray()
    }

}
