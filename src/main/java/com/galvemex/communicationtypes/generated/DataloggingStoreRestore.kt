/*
 * Names the short codes 1 and 0 as STORE and RESTORE, and each serial name carries its code as
 * text.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class DataloggingStoreRestore(
    public val `value`: Short,
) {
    @SerialName(value = "1")
    STORE(1),
    @SerialName(value = "0")
    RESTORE(0),
    ;

    public companion object {
        /**
         * An unmatched code such as 2 makes first throw NoSuchElementException.
         */
        public fun createFromValue(`value`: Short): DataloggingStoreRestore = values().first { it.value == `value` }

        public fun createFromValues(`values`: Array<Short>): Array<DataloggingStoreRestore> = values.map {
            createFromValue(it) }.toTypedArray()
    }
}
