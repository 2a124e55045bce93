/*
 * Lists the receiver sensor variants with numeric codes, named for kotlinx serialization by their
 * code strings, and maps codes back to constants.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ReceiverSensorIdentification(val value: Short) {
    @SerialName("0")
    SI1143_KX127(0),

    @SerialName("1")
    SI1143_LIS2DW12(1),

    @SerialName("255")
    UNKNOWN(255),
    ;

    companion object {
        /**
         * Throws NoSuchElementException for an unlisted code such as 2.
         */
        fun createFromValue(value: Short): ReceiverSensorIdentification = values().first { it.value == value }
        fun createFromValues(values: Array<Short>): Array<ReceiverSensorIdentification> = values.map { createFromValue(it) }.toTypedArray()
    }
}
