package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial names are the numeric codes as strings, so serialized form holds "3" rather than
 * CRC_ERROR_FAT.
 */
@Serializable
public enum class VerifyStatus(public val `value`: Short) {
    /**
     * Operation was finished successful.
     */
    @SerialName("0")
    OK(0),
    /**
     * Data transfer failed.
     */
    @SerialName("1")
    FAILED(1),
    /**
     * A CRC test for a non-existing file was requested.
     */
    @SerialName("2")
    CRC_NONEXIST_FILE(2),
    /**
     * The CRC test for the FAT failed.
     */
    @SerialName("3")
    CRC_ERROR_FAT(3),
    /**
     * A file has an invalid CRC value. Either the FAT entry is broken or the file data itself.
     */
    @SerialName("4")
    CRC_ERROR_FILE(4);

    public companion object {
        /**
         * Only codes 0 to 4 are accepted; any other status code throws NoSuchElementException.
         */
        public fun createFromValue(`value`: Short): VerifyStatus =
            values().find { it.`value` == `value` } ?: throw NoSuchElementException("Array contains no element matching the predicate.")

        public fun createFromValues(values: Array<Short>): Array<VerifyStatus> =
            values.map { createFromValue(it) }.toTypedArray()
    }
}
