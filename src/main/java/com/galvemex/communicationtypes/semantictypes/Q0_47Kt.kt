package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.controller.internal.toNumber

// Reads the first six bytes as a signed big-endian number.
internal fun Array<UInt8>.getLong():Long = slice( 0 until 6 )
    .map {
        // Narrowing keeps eight bits per byte; the signed flag takes the sign from byte zero.
        // Fewer than six bytes throws.
        it.get().toByte()
    }
    .toTypedArray()
    .toNumber(ByteOrder.BIG_ENDIAN, true)
