/*
 * Holds a raw Short flag mask as a BitSet whose set bits mirror the mask; companion constants name
 * single flags and the factories wrap one raw value or an array of them.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.Serializable
import java.util.BitSet

@Serializable(with = SecurityMechanismSerializer::class)
data class SecurityMechanism (val value: Short) : BitSet() {
    /**
     * Sets the bits of value, so ALL sets bits 0 to 7 and NONE sets no bit.
     */
    init {
       // Only bits 0 to 15 are tested, so sign extension of a negative Short adds no bits; for
       // example, 0x5 sets bits 0 and 2.
       for (i in 0 until Short.SIZE_BITS) if ((value.toInt() shr i) and 1 != 0) set(i)
    }
    companion object {
        val NONE = SecurityMechanism(0x0.toShort())
        val FW_SIGNATURE_VERIFICATION = SecurityMechanism(0x1.toShort())
        val PERMITTED_SECURITY_LEVEL_CHECK = SecurityMechanism(0x2.toShort())
        val REDUCED_SECURITY_LEVELS_WITHOUT_SECURE_SESSION = SecurityMechanism(0x4.toShort())
        val PROTECTED_BREACH_OF_MEDICAL_SAFETY = SecurityMechanism(0x8.toShort())
        val ALL = SecurityMechanism(0xFF.toShort())

        fun createFromValue(value: Short): SecurityMechanism { return SecurityMechanism(value) }
        fun createFromValues(values: Array<Short>) = values.map { createFromValue(it) }.toTypedArray()
    }
}
