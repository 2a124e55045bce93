/*
 * Maps numeric transaction state codes to enum entries, serialized by their code as text, and
 * converts raw shorts or arrays of them back.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TransactionState(val value: Short) {
    @SerialName("0")
    CLOSED(0x0),
    @SerialName("1")
    OPEN(0x1),
    @SerialName("2")
    UPDATE_OPEN(0x2),
    @SerialName("3")
    UPDATE_READY(0x3),
    @SerialName("4")
    UPDATE_REPLACED(0x4),
    @SerialName("5")
    UPDATE_RETRY(0x5);

    companion object {
        /**
         * Throws NoSuchElementException when no entry has the given value.
         */
        fun createFromValue(value: Short): TransactionState = TransactionState.values().first { it.value == value }
        fun createFromValues(values: Array<Short>): Array<TransactionState> = values.map { createFromValue(it) }.toTypedArray()
    }
}
