package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
* Cros stream mode
* @property NONE No stream.
* @property OMNI Omni directional streaming
* @property REZ REZ streaming
* @property BINBF Binaural beamforming streaming
*/
@Serializable
public enum class CrosStreamMode(public val `value`: Short) {
    /**
     * Serialized as the number's string, e.g. OMNI as "1", not the entry name.
     */
    @SerialName("0") NONE(0),

    @SerialName("1") OMNI(1),

    @SerialName("2") REZ(2),

    @SerialName("3") BINBF(3),

    ;

    public companion object {
        /**
         * Throws NoSuchElementException for a value no entry has, e.g. 4.
         */
        public fun createFromValue(`value`: Short): CrosStreamMode = CrosStreamMode.values().first{ `value` == it.value }

        public fun createFromValues(values: Array<Short>): Array<CrosStreamMode> = values.map{ createFromValue(it) }.toTypedArray()
    }
}
