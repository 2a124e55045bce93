/*
 * Names the configuration codes 1 to 5, used both as kotlinx serial names and for lookup from raw
 * Short codes.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ConfigurationType(val value: Short) {
    @SerialName(value = "1")
    DEFAULT_FITTING(1),

    @SerialName(value = "2")
    END_USER_FITTING(2),

    @SerialName(value = "3")
    MEASUREMENT_SETTING(3),

    @SerialName(value = "4")
    IMAGE_DEFAULT(4),

    @SerialName(value = "5")
    UNSPECIFIED(5);

    companion object {
        /**
         * Linear search; a code outside 1 to 5 makes first throw NoSuchElementException.
         */
        fun createFromValue(value: Short) = ConfigurationType.values().first { it.value == value }
        fun createFromValues(values: Array<Short>) = Array<ConfigurationType>(values.size) { createFromValue(values[it]) }
    }
}
