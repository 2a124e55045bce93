package com.galvemex.communicationtypes.semantictypes.qformat

/**
 * Fixed-point format "Qm.n": m integer bits (sign not counted), n fraction bits; U = unsigned.
 */
abstract class QFormatDescriptor(
    val integerBits: Int,
    val fractionBits: Int,
    val isSigned: Boolean,
) {
    /** Width of the raw value: sign bit (if any), integer and fraction bits. */
    val bitCount: Int get() = (if (isSigned) 1 else 0) + integerBits + fractionBits
}

class Q0_7FormatDescriptor : QFormatDescriptor(0, 7, true)

class Q0_15FormatDescriptor : QFormatDescriptor(0, 15, true)

class Q0_47FormatDescriptor : QFormatDescriptor(0, 47, true)

class Q5_10FormatDescriptor : QFormatDescriptor(5, 10, true)

class Q8_3FormatDescriptor : QFormatDescriptor(8, 3, true)

class UQ16_8FormatDescriptor : QFormatDescriptor(16, 8, false)
