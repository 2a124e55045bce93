/*
 * Maps the wire codes 0, 3, 4, 7, 8 and 9 to spatial states, both for kotlinx serialization by
 * SerialName and for lookups from raw Short values.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BasSpatialState(val value: Short) {
    @SerialName("0") FRONT(0),
    @SerialName("3") RIGHT(3),
    @SerialName("4") LEFT(4),
    @SerialName("7") BACK(7),
    @SerialName("8") NOTARGET(8),
    @SerialName("9") DISENGAGED(9);

    companion object {
        /**
         * first throws NoSuchElementException when no entry matches, for example
         * createFromValue(5).
         */
        fun createFromValue(value: Short) : BasSpatialState {
            return BasSpatialState.values().first { it.value == value }
        }
        fun createFromValues(values: Array<Short>) : Array<BasSpatialState> {
            return values.map { BasSpatialState.createFromValue(it) }.toTypedArray()
        }
    }
}
