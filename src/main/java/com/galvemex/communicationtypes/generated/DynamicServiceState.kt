/*
 * Maps dynamic service states to the Short codes 0 to 4, and the SerialName annotations make
 * kotlinx.serialization use those codes as the names.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DynamicServiceState(val value: Short) {
    @SerialName("0")
    UNAVAILABLE(0),
    
    @SerialName("1")
    AVAILABLE(1),
    
    @SerialName("2")
    ACTIVE(2),
    
    @SerialName("3")
    NOTIFYING(3),
    
    @SerialName("4")
    ON_HOLD(4);
    
    companion object {
        /**
         * first throws NoSuchElementException for an unmatched code such as 5, and one such code
         * makes all of createFromValues fail.
         */
        fun createFromValue(value: Short): DynamicServiceState = values().first { 
            it.value == value
        }
        
        fun createFromValues(values: Array<Short>): Array<DynamicServiceState> = 
            values.map { createFromValue(it) }.toTypedArray()
    }
    
}
