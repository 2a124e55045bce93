/*
 * Checks conversions between doubles and fixed-point Q formats: their limits, rounding to the
 * nearest step, and how packed and unsigned raw values are sign-handled.
 */
package com.galvemex.communicationtypes.semantictypes.qformat

import com.galvemex.communicationtypes.semantictypes.InterleavedQ8_3Array20
import com.galvemex.communicationtypes.semantictypes.Q0_47
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class QFormatConverterTest {

    @Test
    fun signedFormatConvertsNegativeValuesAndRoundsToTheNearestStep() {
        val converter = QFormatConverter(Q0_7FormatDescriptor())
        assertEquals(-1.0, converter.minLimit, 0.0)
        assertEquals(127.0 / 128, converter.maxLimitSaturated, 0.0)
        assertEquals(-64L, converter.doubleToQ(-0.5))
        // −0.3 × 128 = −38.4, which rounds to −38, while −0.5 × 128 gives −64 exactly.
        assertEquals(-38L, converter.doubleToQ(-0.3))
        assertEquals(-0.5, converter.qToDouble((-64).toByte()), 0.0)
    }

    @Test
    fun packedFormatsAreSignExtendedAndUnsignedOnesAreNot() {
        val values = Array(InterleavedQ8_3Array20.requiredValueCount) { if (it % 2 == 0) -1.5 else 255.875 }
        assertArrayEquals(values, InterleavedQ8_3Array20(InterleavedQ8_3Array20(values).rawValue).values)
        assertEquals(-0.25, Q0_47(Q0_47(-0.25).rawValue).value, 0.0)
        // 0xFFFFFF is 16777215, and 16777215 / 256 = 65535.99609375, so all 24 bits count as
        // magnitude, 8 of them fractional.
        assertEquals(65535.99609375, QFormatConverter(UQ16_8FormatDescriptor()).qToDouble(0xFFFFFF), 0.0)
    }
}
