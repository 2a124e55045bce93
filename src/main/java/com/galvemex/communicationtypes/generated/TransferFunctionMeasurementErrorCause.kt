/*
 * Maps each measurement error cause to a Short code from 0 to 5, and its serialized name is that
 * code as a string. Lookup searches the constants for a matching code.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class TransferFunctionMeasurementErrorCause constructor(private val `value`: Short)
{
    @SerialName(value = "0")
    NONE(0),
    @SerialName(value = "1")
    INVALID_IO_CONFIG(1),
    @SerialName(value = "2")
    PROGRAM_TRANSITION(2),
    @SerialName(value = "3")
    DAC_MUTE(3),
    @SerialName(value = "4")
    FITTING_MODE_STATE_CHANGE(4),
    @SerialName(value = "5")
    INVALID_ARGUMENT(5);
    
    public fun getValue(): Short = value
    
    public companion object
    {
        // first throws NoSuchElementException when no constant has the code, for example 6;
        // createFromValues then fails as a whole on any single unknown code.
        public fun createFromValue(`value`: Short): TransferFunctionMeasurementErrorCause =
                TransferFunctionMeasurementErrorCause.values().first { it->
                it.getValue() == value }
        
        public fun createFromValues(`values`: Array<Short>): Array<TransferFunctionMeasurementErrorCause>
                = values.map { createFromValue(it) }.toTypedArray()
    }
}
