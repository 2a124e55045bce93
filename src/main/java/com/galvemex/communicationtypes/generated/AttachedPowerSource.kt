/*
 * Pairs each attached power source kind with a numeric code and maps codes back to constants.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class AttachedPowerSource(val value: Short) {
    @SerialName("0") RECHARGEABLE(0),
    @SerialName("1") NON_RECHARGEABLE(1),
    @SerialName("2") FITTING_DEVICE(2);

    companion object {
        /**
         * Throws NoSuchElementException for an unmatched code such as 3.
         */
        fun createFromValue(value: Short): AttachedPowerSource = values().first {
            it.value == value
        }

        fun createFromValues(values: Array<Short>) = values.map {
            createFromValue(it)
        }.toTypedArray()
    }
}
