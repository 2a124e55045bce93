/*
 * Wraps a single WirelessProtocol as a StructureType so it can be written to and read from bytes
 * through an Enum8 field. When a box is built, the protocol's value is copied into that Enum8, and
 * serialize writes it to a stream in the requested byte order. The companion goes the other way:
 * it reads an Enum8 and maps its value back to a protocol with createFromValue.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Enum8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Box wrapping a [WirelessProtocol] so it can be handled as a [StructureType].
 */
@Serializable
public data class WirelessProtocolBox(
    @Serializable(WirelessProtocolSerializer::class)
    public val wirelessProtocol: WirelessProtocol
) : StructureType {

    /**
     * Built once from wirelessProtocol.value when the box is constructed, and marked Transient so
     * kotlinx serialization writes only wirelessProtocol, through WirelessProtocolSerializer.
     */
    @Transient
    private val _wirelessProtocol : Enum8 = Enum8(wirelessProtocol.value)

    public override fun serialize(byteOrder: ByteOrder): kotlin.Array<kotlin.Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        stream.serialize(_wirelessProtocol)
        return stream.bytes
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as WirelessProtocolBox
        // Equality and hashCode use only wirelessProtocol, so the derived Enum8 field never
        // decides whether two boxes are equal.
        if (wirelessProtocol != other.wirelessProtocol) return false
        return true
    }

    public override fun hashCode(): kotlin.Int {
        return wirelessProtocol.hashCode()
    }

    public companion object {
        public const val SERIALIZED_BYTE_COUNT : kotlin.Int = 1

        public fun deserializeFrom(bytes: kotlin.Array<kotlin.Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): WirelessProtocolBox {
            val stream = StreamSerializableStream(bytes, byteOrder)
            return WirelessProtocolBox(WirelessProtocol.createFromValue(Enum8.deserializeFrom(stream).get()))
        }

        public fun deserializeArrayFrom(bytes: kotlin.Array<kotlin.Byte>, count: kotlin.Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): kotlin.Array<WirelessProtocolBox> {
            val list : kotlin.collections.MutableList<WirelessProtocolBox> = mutableListOf()
            val stream = StreamSerializableStream(bytes, byteOrder)
            for (i in 0 until count) {
                // Each iteration takes one byte from the shared stream and decodes one box from
                // it, so a count of 3 yields three boxes from three bytes.
                list.add(deserializeFrom(stream.getBytes(1), byteOrder))
            }
            return list.toTypedArray()
        }
    }

}
