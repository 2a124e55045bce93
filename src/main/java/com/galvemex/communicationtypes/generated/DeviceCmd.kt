/*
 * Names nine device commands by short code, three for each SMI group, serialized as the code's
 * text and looked up one at a time or by array.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class DeviceCmd(
    public val `value`: Short,
) {
    @SerialName(value = "0")
    SMI1_INIT(0),
    @SerialName(value = "1")
    SMI1_RESET(1),
    @SerialName(value = "2")
    SMI1_WR(2),
    /**
     * Each group starts 16 above the last, and within a group INIT is 0, RESET is 1 and WR is 2,
     * so SMI2_WR is 16 + 2 = 18.
     */
    @SerialName(value = "16")
    SMI2_INIT(16),
    @SerialName(value = "17")
    SMI2_RESET(17),
    @SerialName(value = "18")
    SMI2_WR(18),
    @SerialName(value = "32")
    SMI3_INIT(32),
    @SerialName(value = "33")
    SMI3_RESET(33),
    @SerialName(value = "34")
    SMI3_WR(34),
    ;

    public companion object {
        public fun createFromValue(`value`: Short): DeviceCmd = values().first { it.value == `value` }

        public fun createFromValues(`values`: Array<Short>): Array<DeviceCmd> = values.map { createFromValue(it) }
            .toTypedArray()
    }
}
