/*
 * Links four signal selections to the short codes 0 to 3 and converts codes back to constants, one
 * at a time or as a whole array.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class TransferFunctionMeasurementSignalSelection(
    value: Short,
) {

    @SerialName(value = "0")
    FRONT_MIC(0),

    @SerialName(value = "1")
    BACK_MIC(1),

    @SerialName(value = "2")
    BF_OUT(2),

    @SerialName(value = "3")
    DAC_MONITOR(3);

    public val value: Short = value

    public companion object {

        public fun createFromValue(`value`: Short): TransferFunctionMeasurementSignalSelection {
            // first throws NoSuchElementException when no constant has the code, so 4 fails rather
            // than giving null.
            val result = TransferFunctionMeasurementSignalSelection.values().first {
                it.value == value
            }
            return result
        }

        public fun createFromValues(values: Array<Short>): Array<TransferFunctionMeasurementSignalSelection> {
            // A single unknown code aborts the whole array conversion.
            return values.map { createFromValue(`value` = it) }.toTypedArray()
        }
    }
}
