/*
 * Maps short wire codes 0 to 4 to gesture authentication states, serialized by their code text,
 * and converts single codes or arrays of codes into states.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SsmpGestureAuthState(val value: Short) {
    @SerialName("0") NOT_TRIGGERED(0),
    @SerialName("1") WAITING_FOR_GESTURE(1),
    @SerialName("2") GESTURE_PERFORMED_PARTIALLY(2),
    @SerialName("3") GESTURE_PERFORMED_FULLY(3),
    @SerialName("4") WRONG_GESTURE_PERFORMED(4);

    companion object {

        /**
         * An unmatched code such as 5 makes first throw NoSuchElementException.
         */
        fun createFromValue(value: Short): SsmpGestureAuthState = values().first { it.value == value }

        /**
         * Converts codes in order, so one unknown code fails the whole array.
         */
        fun createFromValues(values: Array<Short>): Array<SsmpGestureAuthState> = values.map { SsmpGestureAuthState.createFromValue(it) }.toTypedArray()
    }
}
