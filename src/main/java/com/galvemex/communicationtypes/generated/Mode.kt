/*
 * Maps access mode codes 0, 1 and 2 to constants, with matching serial names for
 * kotlinx.serialization.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Mode(val value: Short) {
    @SerialName("0") WRITE_ONLY(0),
    @SerialName("1") READ_ONLY(1),
    @SerialName("2") READ_WRITE(2);

    companion object {
        fun createFromValue(value: Short): Mode {
           // An unknown code makes first throw NoSuchElementException.
           return values().first{ it.value == value }
        }
        fun createFromValues(values: Array<Short>): Array<Mode> {
           return values.map { value ->  createFromValue(value) }.toTypedArray()
        }
    }
}
