/*
 * Maps each volume type to a Short wire value, serialized under that number as its name; the
 * companion turns raw values back into constants.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class VolumeType(public val value: Short) {
    @SerialName(value = "0") CLASSIC_VOLUME(0),
    @SerialName(value = "1") SMART_VOLUME(1),
    @SerialName(value = "2") SMART_SOUNDCLEAN(2),
    @SerialName(value = "3") X_DOMAIN_VOLUME(3);

    public companion object {
        /**
         * first throws NoSuchElementException when no constant matches, e.g. value 4.
         */
        public fun createFromValue(value: Short): VolumeType = VolumeType.values().first { it.value == value
                                      }
        
        public fun createFromValues(values: Array<Short>): Array<VolumeType> 
            = values.map { createFromValue(it)
                }.toTypedArray()
    }
}
