/*
 * Holds twenty doubles in the Q8_3 fixed-point format alongside a packed wire form. The primary
 * constructor checks the count and range, quantizes each value through the shared converter, and
 * packs the Q values two per 24-bit word into rawValue. The internal constructor runs the reverse
 * path and then passes through the same checks. Equality and hashing use only values.
 */
package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.internal.UInt24
import com.galvemex.communicationtypes.semantictypes.qformat.Q8_3FormatDescriptor
import com.galvemex.communicationtypes.semantictypes.qformat.QFormatConverter
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class InterleavedQ8_3Array20 constructor(public var values: Array<Double>) {
    /**
     * Not serialized; with 20 values it ends up holding 10 words, rebuilt by the init block each
     * time an instance is created.
     */
    @Transient
    internal var rawValue: Array<UInt24> = arrayOf<UInt24>()

    // NaN is treated as out of range
    private fun valueOutOfRange(value: Double): Boolean {
        // Both limits are inclusive, so a value exactly equal to min or max is accepted.
        return !(value <= max) || !(min <= value)
    }

    init {
        if (values.size != requiredValueCount) {
            throw IllegalArgumentException("Invalid Values Size (" + this.values.size + "), reason: Value Sizes total not the same as " + requiredValueCount + " count")
        }

        for (value in values) {
            if (this.valueOutOfRange(value)) {
                throw IllegalArgumentException("Failed to init the type with values (" + this.values + "), reason: Some of the values overflew/underflew allowable limit of (" + min + ", " + max + ")")
            }
        }

        // Values go to Q form and straight back, so the stored doubles are rounded to what the
        // format can represent and match what unpacking rawValue would yield.
        val qValues = this.values.map({ value ->
            converter.doubleToQ(
                value
            )
        })
        val destination = ArrayList<Double>(qValues.size)

        for (qValue in qValues) {
            val doubleValue = (qValue as Number).toDouble()
            destination.add(converter.qToDouble(doubleValue))
        }

        this.values = destination.toTypedArray<Double>()
        this.rawValue = pack(qValues)
    }

    /**
     * Raw words are unpacked and converted to doubles, then the primary constructor re-validates
     * them and packs rawValue again.
     */
    internal constructor(rawValue: Array<UInt24>) : this(
        unpack(rawValue)
            .map({ value -> converter.qToDouble(value) })
            .toTypedArray<Double>()
    ) {
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other != null && this::class == other::class) {
            other as InterleavedQ8_3Array20
            if (!values.contentEquals(other.values)) {
                return false
            }
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        return values.contentHashCode()
    }

    public companion object {
        public const val requiredValueCount: Int = 20
        internal val converter: QFormatConverter = QFormatConverter(Q8_3FormatDescriptor())
        public val max: Double
        public val min: Double
        public val resolution: Double

        /**
         * Runs after converter is set, because converter is declared first in the companion.
         */
        init {
            max = converter.maxLimit
            min = converter.minLimit
            resolution = converter.resolution
        }

        // Packs each pair of 12-bit Q values into one 24-bit word
        internal fun pack(qValues: List<Number>): Array<UInt24> {
            val raw = qValues.map({ it.toShort() })
            val result = mutableListOf<UInt24>()

            var i = 0
            while (i < raw.size) {
                val first = (qValues.get(i).toInt() shl 12).toLong()
                // Masking the second value to 12 bits keeps its sign bits from overwriting the
                // first; for example, Q values 5 and 3 give (5 shl 12) or 3 = 20483.
                val combined = (first or (qValues.get(i + 1).toInt() and 4095).toLong()) and 16777215L
                result.add(UInt24(combined));

                i += 2
            }

            return result.toTypedArray<UInt24>()
        }

        // Splits each 24-bit word back into its two 12-bit Q values
        internal fun unpack(rawValue: Array<UInt24>): Array<Short> {
            val destination = ArrayList<List<Short>>()

            for (element in rawValue) {
                // Reverses pack: for 20483, shifting right by 12 gives 5 and masking with 4095
                // gives 3.
                val first = (element.rawValue.toLong() shr 12).toInt().toShort()
                val second = (element.rawValue.toLong() and 4095L).toInt().toShort()
                destination.add(listOf<Short>(first, second))
            }

            val unCombinedRaw = destination.toList()
            val unCombinedKotlinRaw = unCombinedRaw.flatten()

            return unCombinedKotlinRaw.toTypedArray()
        }
    }
}
