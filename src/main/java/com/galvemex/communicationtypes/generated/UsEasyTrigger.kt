/*
 * Pairs each easy trigger with a Short code and serializes it under that code written as a decimal
 * string, such as "7" for WSS_ID_ACCESSORY_A2DP_TV. The companion turns raw codes back into
 * entries by searching the entry list.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Contains the current easy trigger ID
 */
@Serializable
public enum class UsEasyTrigger(
    public val `value`: Short
) {
    @SerialName("0")
    GMR(0),
    @SerialName("1")
    SNIFFER_TCOIL(1),
    @SerialName("2")
    SNIFFER_AI(2),
    @SerialName("3")
    CONTRA_GMR(3),
    @SerialName("4")
    CONTRA_SNIFFER_TCOIL(4),
    @SerialName("5")
    CONTRA_SNIFFER_AI(5),
    @SerialName("6")
    WSS_ID_ACCESSORY_NOTIF(6),
    @SerialName("7")
    WSS_ID_ACCESSORY_A2DP_TV(7),
    @SerialName("8")
    WSS_ID_ACCESSORY_A2DP_MIC(8),
    @SerialName("9")
    WSS_ID_ACCESSORY_A2DP_STRM(9),
    @SerialName("10")
    WSS_ID_ACCESSORY_JACK(10),
    @SerialName("11")
    WSS_ID_ACCESSORY_PC_STRM(11),
    @SerialName("12")
    WSS_ID_ACCESSORY_T_COIL(12),
    @SerialName("13")
    WSS_ID_ACCESSORY_FM_DM(13),
    @SerialName("14")
    WSS_ID_ACCESSORY_DM_I2S(14),
    @SerialName("15")
    WSS_ID_ACCESSORY_HFP(15),
    @SerialName("16")
    WSS_ID_ACCESSORY_HFP_WBS(16),
    @SerialName("17")
    WSS_ID_ACCESSORY_MYPHONE(17),
    /**
     * The value 18 equals the number of entries above it, yet this is itself an entry, so
     * createFromValue(18) returns it.
     */
    @SerialName("18")
    NUM_OF_TRIGGERS(18);

    public companion object {
        /**
         * Linear search; first throws NoSuchElementException when no entry matches, for example 19
         * or -1.
         */
        public fun createFromValue(`value`: Short): UsEasyTrigger = values().first { it.value == value }

        /**
         * An empty array gives an empty result; one unknown code makes the whole call throw.
         */
        public fun createFromValues(`values`: Array<Short>): Array<UsEasyTrigger> = values.map {
            createFromValue(it) }.toTypedArray()
    }
}
