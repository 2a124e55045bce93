/*
 * Keeps one byte buffer that writers append to and readers consume from the front. put and the
 * serialize methods add bytes at the end, and each StreamSerializable writes itself back through
 * this stream. getBytes(sizeBytes) advances a read cursor that appends never move. byteOrder is
 * only stored here, for decoders to read.
 */
package com.galvemex.communicationtypes.controller.internal

import com.galvemex.communicationtypes.controller.ByteOrder

class StreamSerializableStream(
    bytes: Array<Byte> = arrayOf(),
    internal val byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
) {
    private var readPosition: Int = 0

    private var buffer: ByteArray = bytes.toByteArray()

    /**
     * Renamed because the getter would otherwise clash with the no-argument getBytes() on the JVM.
     */
    @get:JvmName("bytesArray")
    val bytes: Array<Byte>
        get() = buffer.toTypedArray()

    fun getBytes(): Array<Byte> = bytes

    fun <T : StreamSerializable> serializeArray(types: Array<T>, count: Int) {
        // A count equal to the size writes the whole array.
        if (count > types.size) {
            throw Exception("Failed to serialize array, reason: count is larger that types size")
        }
        serializeArray(types.sliceArray(0 until count))
    }

    fun <T : StreamSerializable> serializeArray(types: Array<T>) {
        types.forEach { type ->
            serialize(type = type)
        }
    }

    fun <T : StreamSerializable> serialize(type: T) {
        type.serialize(stream = this)
    }

    fun put(bytes: Array<Byte>) {
        buffer += bytes.toByteArray()
    }

    fun getBytes(sizeBytes: Int): Array<Byte> {
        // Compares against unread bytes only. With a 3-byte buffer and 1 byte already read, a
        // request for 2 succeeds and a request for 3 throws.
        if (sizeBytes > buffer.size - readPosition) {
            throw IllegalArgumentException()
        }

        val data = buffer.slice(readPosition until readPosition + sizeBytes)
        readPosition += sizeBytes

        return data.toTypedArray()
    }
}
