/*
 * Lists twenty bands, each carrying its number from 1 to 20 as rawValue, so code can map between
 * constants and raw integers.
 */
package com.galvemex.communicationtypes.semantictypes

import kotlinx.serialization.Serializable

@Serializable
public enum class FrequencyBand(public val rawValue: Int) {
    BAND1(1),
    BAND2(2),
    BAND3(3),
    BAND4(4),
    BAND5(5),
    BAND6(6),
    BAND7(7),
    BAND8(8),
    BAND9(9),
    BAND10(10),
    BAND11(11),
    BAND12(12),
    BAND13(13),
    BAND14(14),
    BAND15(15),
    BAND16(16),
    BAND17(17),
    BAND18(18),
    BAND19(19),
    BAND20(20),
}
