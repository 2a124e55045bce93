package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 *   Indicates which action should be taken regarding the device object.
 */
@Serializable
enum class AaActionType(val value: Short) {
    /**
     * Starts writing property values to the device object.
     */
    @SerialName("0")
    START_P_WRITE(0),

    /**
     * Starts other activities on the device object.
     */
    @SerialName("1")
    START_OTHER(1),

    /**
     * Ends activities on the device object.
     */
    @SerialName("2")
    END(2)

    ;

    companion object {
        /**
         * Throws NoSuchElementException for a value matching no constant.
         */
        fun createFromValue(value: Short) = values().first { it.value == value }
        /**
         * One unknown value makes the whole conversion throw; no partial array is returned.
         */
        fun createFromValues(values: Array<Short>) = values.map { createFromValue(it) }.toTypedArray()
    }
}
