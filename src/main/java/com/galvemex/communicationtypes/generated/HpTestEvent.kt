/*
 * Lists the test event kinds with Short codes 0 to 3, each serialized under its code's decimal
 * name, and converts codes back to entries.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class HpTestEvent(val value: Short) {
    @SerialName("0")
    BUTTON(0),
    @SerialName("1")
    POWER_MANAGEMENT(1),
    @SerialName("2")
    SNIFFER(2),
    @SerialName("3")
    GMR(3),
    ;

    companion object {
        /**
         * Scans all entries in order and throws NoSuchElementException when no entry has the code,
         * e.g. 4.
         */
        fun createFromValue(value: Short) = HpTestEvent.values().first { it.value == value }

        fun createFromValues(values: Array<Short>): Array<HpTestEvent> {
            return values.map { HpTestEvent.createFromValue(it) }.toTypedArray()
        }
    }
}
