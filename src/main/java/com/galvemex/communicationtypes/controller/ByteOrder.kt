package com.galvemex.communicationtypes.controller

/**
 * Order of the bytes of a multi-byte value on the wire.
 */
enum class ByteOrder {
    LITTLE_ENDIAN,
    BIG_ENDIAN,
}
