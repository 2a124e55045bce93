package com.galvemex.communicationtypes.controller.internal

/**
 * A value that writes itself into a stream, in the stream's byte order.
 */
interface StreamSerializable {
    fun serialize(stream: StreamSerializableStream)
}
