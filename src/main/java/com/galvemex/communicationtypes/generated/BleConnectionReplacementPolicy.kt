/*
 * Pairs each replacement policy with a Short code, used both as its serialized name and for lookup
 * from codes or code arrays.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class BleConnectionReplacementPolicy(public val `value`: Short) {
    @SerialName("0")
    DEFAULT(0),
    @SerialName("1")
    STICKY(1),
    @SerialName("2")
    EXCLUSIVE(2);

    public companion object {
        /**
         * Throws NoSuchElementException when no constant carries the code.
         */
        public fun createFromValue(`value`: Short): BleConnectionReplacementPolicy = values().first { it.value == `value` }

        public fun createFromValues(`values`: Array<Short>): Array<BleConnectionReplacementPolicy> = values.map { createFromValue(it) }.toTypedArray()
    }
}
