/*
 * Enumerates read and write locations by short code, with each serial name equal to its code, and
 * converts raw values back into constants.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class RwLocation(public val value: Short) {
    @SerialName("52")
    DEV_ADDR_AND_NET_IDS_READ_NVM(52),

    @SerialName("56")
    DEV_ADDR_AND_NET_IDS_READ_RAM(56),

    @SerialName("54")
    DEV_ADDR_AND_NET_IDS_WRITE_NVM(54),

    @SerialName("58")
    DEV_ADDR_AND_NET_IDS_WRITE_RAM(58),

    @SerialName("62")
    DEV_ADDR_AND_NET_IDS_WRITE_RAM_AND_NVM(62),

    @SerialName("22")
    DEV_ADDR_WRITE_NVM(22),

    @SerialName("26")
    DEV_ADDR_WRITE_RAM(26),

    @SerialName("30")
    DEV_ADDR_WRITE_RAM_AND_NVM(30),

    @SerialName("38")
    NET_IDS_WRITE_NVM(38),

    @SerialName("42")
    NET_IDS_WRITE_RAM(42),

    @SerialName("46")
    NET_IDS_WRITE_RAM_AND_NVM(46),

    ;

    public companion object {
        /**
         * Scans all eleven constants in declaration order, and since the codes are distinct, at
         * most one matches. For example, 56 gives DEV_ADDR_AND_NET_IDS_READ_RAM, while 60 matches
         * none and first throws NoSuchElementException.
         */
        public fun createFromValue(value: Short): RwLocation = RwLocation.values().first { it.value == value }

        /**
         * Converts element by element, so one unknown code aborts the whole array with that
         * exception.
         */
        public fun createFromValues(values: Array<Short>): Array<RwLocation> =
        values.map{ RwLocation.createFromValue(it) }.toTypedArray()
    }
}
