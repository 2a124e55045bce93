package com.galvemex.communicationtypes.controller

/**
 * Anything that can be written as bytes; little-endian unless told otherwise.
 */
interface ByteSerializable {
    fun serialize(byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<Byte>
}
