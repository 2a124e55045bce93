/*
 * Maps mute codes 0 to 4 to constants, with matching serial names for kotlinx.serialization.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Mute(val value: Short) {
    @SerialName("0") ON(0),
    @SerialName("1") OFF(1),
    @SerialName("2") KEEP(2),
    @SerialName("3") CROS_ON(3),
    @SerialName("4") CROS_OFF(4);

    companion object {
        fun createFromValue(value: Short): Mute {
           // An unknown code makes first throw NoSuchElementException, so one bad entry fails all
           // of createFromValues.
           return values().first{ it.value == value }
        }
        fun createFromValues(values: Array<Short>): Array<Mute> {
           return values.map { value ->  createFromValue(value) }.toTypedArray()
        }
    }
}
