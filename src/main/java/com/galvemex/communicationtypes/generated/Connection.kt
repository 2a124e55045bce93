/*
 * Converts a 10-byte connection record between Kotlin values and bytes. The Bluetooth address
 * travels as an array of UInt8. The link status is carried as an Enum8 of its value, the handle as
 * UInt16, and reserved as UInt8. serialize and deserializeFrom walk these fields in the same order
 * through a StreamSerializableStream.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.BtAddress

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class Connection(
    val btAddress: BtAddress,
    val linkStatus: LinkStatus,
    val connectionHandle: Int,
    val reserved: Short,
) : StructureType {
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // Write order is the wire layout; deserializeFrom reads the fields in the same order.
        stream.serializeArray(_btAddress, 6)
        stream.serialize(_linkStatus)
        stream.serialize(_connectionHandle)
        stream.serialize(_reserved)
        return stream.bytes
    }

    // Binary wire-format wrappers; excluded from kotlinx serialization
    @Transient
    private val _btAddress = btAddress.rawValue
    @Transient
    private val _linkStatus = Enum8(linkStatus.value)
    @Transient
    private val _connectionHandle = UInt16(connectionHandle)
    @Transient
    private val _reserved = UInt8(reserved)

    companion object {
        // 10 = 6 address bytes + 1 Enum8 status byte + 2 handle bytes + 1 reserved byte.
        const val SERIALIZED_BYTE_COUNT: Int = 10

        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Connection {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return Connection(
                btAddress = BtAddress(UInt8.deserializeArrayFrom(stream, 6)),
                linkStatus = LinkStatus.createFromValue(Enum8.deserializeFrom(stream).get()),
                connectionHandle = UInt16.deserializeFrom(stream).get(),
                reserved = UInt8.deserializeFrom(stream).get(),
            )
        }

        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<Connection> {
            // With count 3, the records come from bytes 0–9, 10–19 and 20–29.
            val stream = StreamSerializableStream(bytes, byteOrder)
            // Records sit back to back, each decoded from its own next SERIALIZED_BYTE_COUNT bytes.
            return Array(count) { deserializeFrom(stream.getBytes(SERIALIZED_BYTE_COUNT), byteOrder) }
        }
    }
}
