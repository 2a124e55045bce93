/*
 * Enumerates confidentiality levels, each tied to a short code that is also its serialized name,
 * with lookups from codes back to entries.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class ConfidentialityLevel (
    public val value: Short
) {
    @SerialName("0")
    NOT_CONFIDENTIAL(0.toShort()),
    @SerialName("3")
    DEVICE_IDENTIFIABLE_INFORMATION(3.toShort()),
    @SerialName("6")
    PERSONALLY_IDENTIFIABLE_INFORMATION(6.toShort()),
    @SerialName("7")
    HEALTH_DATA(7.toShort()),
    @SerialName("9")
    CRYPTO_SECRET_OR_IP(9.toShort())
;

    public companion object {
        /**
         * Returns the matching entry; an unlisted code such as 4 makes first throw
         * NoSuchElementException.
         */
        public fun createFromValue(value: Short): ConfidentialityLevel = entries.first { it.value == value }

        /**
         * Maps codes in order, so one unknown code fails the whole call.
         */
        public fun createFromValues(values: Array<Short>): Array<ConfidentialityLevel> = values.map(ConfidentialityLevel::createFromValue).toTypedArray()
    }
}
