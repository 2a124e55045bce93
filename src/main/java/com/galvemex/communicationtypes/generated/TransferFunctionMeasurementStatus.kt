/*
 * Gives the four measurement states the codes 0 to 3 and turns raw codes back into states, singly
 * or as an array.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class TransferFunctionMeasurementStatus(
    value: Short,
) {

    /**
     * Each serial name is the code written as a string, so a string format holds "0", not the name
     * IDLE.
     */
    @SerialName(value = "0")
    IDLE(0),

    @SerialName(value = "1")
    IN_PROGRESS(1),

    @SerialName(value = "2")
    FINISHED(2),

    @SerialName(value = "3")
    ABORTED(3);

    public val value: Short = value

    public companion object {

        public fun createFromValue(`value`: Short): TransferFunctionMeasurementStatus {
            val result = TransferFunctionMeasurementStatus.values().first {
                it.value == value
            }
            return result
        }

        public fun createFromValues(values: Array<Short>): Array<TransferFunctionMeasurementStatus> {
            // Order is kept: codes [2, 0] give [FINISHED, IDLE], and any unmatched code throws.
            return values.map { createFromValue(`value` = it) }.toTypedArray()
        }
    }
}
