/*
 * Maps short codes 0 to 3 onto device types, serialized by their code as the name, and turns
 * single codes or arrays of codes back into constants.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DmDeviceType(val value: Short) {
    @SerialName("0")
    MEDIA_STREAMER(0),

    @SerialName("1")
    ROGER_ADULT(1),

    @SerialName("2")
    ROGER_SCHOOL(2),

    @SerialName("3")
    AIR_STREAM_MIC(3);

    companion object {
        fun createFromValue(value: Short): DmDeviceType {
            // first throws NoSuchElementException for an unmatched code such as 4.
            return DmDeviceType.values().first { it.value == value }
        }

        fun createFromValues(values: Array<Short>): Array<DmDeviceType> {
            // One unmatched code makes the whole conversion throw.
            return values.map { createFromValue(it) }.toTypedArray()
        }
    }
}
