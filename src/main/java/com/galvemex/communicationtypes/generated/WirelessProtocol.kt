/*
 * Holds a wireless protocol mask as a Short and copies its set bits into the BitSet it extends.
 * Named constants cover single protocols plus the empty and full masks, and companion factories
 * build one or many instances from raw Short values. Equality, hashing and text use only value,
 * not the BitSet bits.
 */
package com.galvemex.communicationtypes.generated

import java.util.BitSet
import kotlinx.serialization.Serializable

/**
 * Wireless protocols
 *
 */
@Serializable(with = WirelessProtocolSerializer::class)
public data class WirelessProtocol(val value: Short) : BitSet() {
    /**
     * Sets the bits of value, so ALL sets bits 0 to 7 and NONE sets no bit.
     */
    init {
        // Tests each of the 16 bit positions of value, e.g. 18 (binary 10010) sets bits 1 and 4; a
        // negative Short also sets bit 15.
        for (i in 0 until Short.SIZE_BITS) if ((value.toInt() shr i) and 1 != 0) set(i)
    }

    public companion object {
        
        public val NONE: WirelessProtocol = WirelessProtocol(0)
        
        public val BT_CLASSIC: WirelessProtocol = WirelessProtocol(1)
        
        public val BT_LOW_ENERGY: WirelessProtocol = WirelessProtocol(2)
        
        public val SBP: WirelessProtocol = WirelessProtocol(8)
        
        public val DM: WirelessProtocol = WirelessProtocol(16)
        
        public val ALL: WirelessProtocol = WirelessProtocol(255)

        public fun createFromValue(value: Short): WirelessProtocol = WirelessProtocol(value)

        /**
         * Maps each Short in order to a new instance, so an empty array yields an empty array.
         */
        public fun createFromValues(values: Array<Short>): Array<WirelessProtocol> = values.map { createFromValue(it) }.toTypedArray()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WirelessProtocol) return false

        // Only value is compared, so bits changed later through BitSet methods do not affect
        // equality.
        return this.value == other.value
    }

    override fun hashCode(): Int {
        // Hashes value alone, matching equals.
        var result = value.hashCode()
        return result
    }

    override fun toString(): String {
        return "WirelessProtocol(value=$value)"
    }
}
