/*
 * Lists the two configuration transaction actions, open and commit, with short codes used as
 * serialized names and for lookups.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class ConfigTransactionAction (
    public val value: Short
) {
    @SerialName("0")
    OPEN(0.toShort()),
    @SerialName("1")
    COMMIT(1.toShort())
;

    public companion object {
        /**
         * Unknown codes such as 2 make first throw NoSuchElementException.
         */
        public fun createFromValue(value: Short): ConfigTransactionAction = entries.first { it.value == value }

        public fun createFromValues(values: Array<Short>): Array<ConfigTransactionAction> = values.map(ConfigTransactionAction::createFromValue).toTypedArray()
    }
}
