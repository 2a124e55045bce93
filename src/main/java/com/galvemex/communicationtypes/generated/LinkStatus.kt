/*
 * Maps each link state to a short code and back, and serializes each state as the string form of
 * its code.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class LinkStatus(val value: Short) {
    @SerialName("0") DOWN(0),
    @SerialName("1") WAIT(1),
    @SerialName("2") UP(2);

    companion object {
        fun createFromValue(value: Short): LinkStatus {
            // Throws NoSuchElementException for any code other than 0, 1 or 2.
            return values().first { it.value == value }
        }

        fun createFromValues(values: Array<Short>): Array<LinkStatus> {
            return values.map { createFromValue(it) }.toTypedArray()
        }
    }
}
