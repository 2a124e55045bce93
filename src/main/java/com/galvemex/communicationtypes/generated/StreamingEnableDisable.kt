/*
 * Enumerates streaming modes by numeric code and serializes each as that code's string; the
 * lookups turn raw shorts back into constants.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class StreamingEnableDisable(val value: Short) {
    @SerialName("0")
    DISABLE(0),

    @SerialName("1")
    ENABLE_MONO(1),

    @SerialName("2")
    ENABLE_STEREO(2),

    ;

    companion object {

        /**
         * Throws NoSuchElementException for a code that no constant has, such as 3.
         */
        fun createFromValue(value: Short): StreamingEnableDisable =
            StreamingEnableDisable.values().first { it.value == value }

        fun createFromValues(values: Array<Short>): Array<StreamingEnableDisable> =
            values.map { createFromValue(it) }.toTypedArray()
    }
}
