/*
 * Maps the pairing device category between its short wire value and an enum constant, with serial
 * names matching those numbers; createFromValue scans every constant and throws
 * NoSuchElementException when none matches.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Indicates the device category used for pairing
 */
@Serializable
enum class BlePairingStorageCategorySel(val value: Short) {
    @SerialName("0") GALVEMEX_END_USER_DEVICE(0),

    @SerialName("1") FITTING_STATION(1);

    companion object {
        /**
         * Creates an enum value from its integer value.
         */
        fun createFromValue(value: Short): BlePairingStorageCategorySel {
            // Linear scan over the constants: value 1 returns FITTING_STATION, while 2 falls
            // through to the throw below.
            BlePairingStorageCategorySel.values().forEach { if (it.value == value) return it }
            throw NoSuchElementException("Array contains no element matching the predicate.")
        }

        fun createFromValues(values: Array<Short>): Array<BlePairingStorageCategorySel> = values.map { createFromValue(it) }.toTypedArray()
    }
}
