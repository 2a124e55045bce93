/*
 * Maps reboot modes to and from their raw Short values; FULL, with value 0, is the only mode.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class RebootModeType(val value: Short) {
    @SerialName("0")
    FULL(0);

    companion object {
        /**
         * An unmatched value such as 1 throws NoSuchElementException from first.
         */
        fun createFromValue(value: Short): RebootModeType {
            return RebootModeType.values().first { it.value == value }
        }

        fun createFromValues(values: Array<Short>): Array<RebootModeType> {
            return values.map { createFromValue(it) }.toTypedArray()
        }
    }
}
