/*
 * Maps each lock action to the numeric Short code used on the wire, and converts codes back into
 * enum constants.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class LockActionType(val value: Short) {
    
    
    @SerialName("0")
    UNLOCK(0),
    
    
    @SerialName("1")
    LOCK(1)
    ;
    
    companion object {
        
        /**
         * Searches the constants in order; a code that matches none of them, such as 2, makes
         * first throw NoSuchElementException.
         */
        fun createFromValue(value: Short): LockActionType {
    		return values().first {
                it.value == value
            }
    	}
        
        fun createFromValues(values: Array<Short>): Array<LockActionType> {
            return values.map { LockActionType.createFromValue(it) }.toTypedArray()
        }
    }
}
