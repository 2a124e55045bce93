/*
 * Converts a Bluetooth Classic pairable-mode action to and from a fixed 9-byte layout: a flag, a
 * timeout, then a six-byte device address. The constructor derives wire-level copies of its three
 * properties, serialize writes them in order, and deserializeFrom reads them back in that same
 * order. The byte order passed to either side must match, or the two-byte timeout is read wrongly.
 * deserializeArrayFrom splits a buffer into consecutive 9-byte records.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.controller.internal.Bool8
import com.galvemex.communicationtypes.controller.internal.StreamSerializableStream
import com.galvemex.communicationtypes.controller.internal.UInt16
import com.galvemex.communicationtypes.controller.internal.UInt8
import com.galvemex.communicationtypes.semantictypes.BtAddress
import com.galvemex.communicationtypes.semantictypes.Seconds

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Action for the Bluetooth Classic pairable mode.
 *
 * @param anyDevice Whether the pairable mode applies to any device.
 * @param timeout The timeout for the pairable mode.
 * @param btAddress The peer device for which the specified [timeout] should be applied.
 */
@Serializable
data class BtClassicPairableModeAction(
    val anyDevice: Boolean,
    val timeout: Seconds,
    val btAddress: BtAddress
) : StructureType {
    /**
     * These wire-form copies are computed once from the public properties and marked transient, so
     * kotlinx serialization does not include them.
     */
    @Transient
    private val _anyDevice: Bool8 = Bool8(anyDevice)
    @Transient
    private val _timeout: UInt16 = timeout.rawValue
    @Transient
    private val _btAddress: Array<UInt8> = btAddress.rawValue
    /**
     * @description
     * Serializes the current [BtClassicPairableModeAction] into a sequence of bytes.
     */
    override fun serialize(byteOrder: ByteOrder): Array<Byte> {
        val stream = StreamSerializableStream(byteOrder = byteOrder)
        // The write order must match the read order in deserializeFrom: flag, timeout, then
        // exactly 6 address elements.
        stream.serialize(_anyDevice) // bit offset: 0[total]
        stream.serialize(_timeout)
        stream.serializeArray(_btAddress, 6)
        return stream.bytes
    }

    /**
     * Comparison uses only the three public properties, so the transient wire copies never affect
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as BtClassicPairableModeAction
        if (anyDevice != other.anyDevice) return false
        if (timeout != other.timeout) return false
        if (btAddress != other.btAddress) return false
        return true
    }

    /**
     * Uses the usual 31-multiplier fold over the same three properties that equals compares,
     * keeping the two consistent.
     */
    override fun hashCode(): Int {
        var result = anyDevice.hashCode()
        result = 31 * result + timeout.hashCode()
        result = 31 * result + btAddress.hashCode()
        return result
    }

    companion object {
        const val BT_ADDRESS_COUNT = 6
        /**
         * 9 is 1 flag byte, plus 2 timeout bytes, plus BT_ADDRESS_COUNT (6) address bytes.
         */
        const val SERIALIZED_BYTE_COUNT = 9
        /**
         * Deserializes a [BtClassicPairableModeAction] from the given sequence of bytes.
         */
        fun deserializeFrom(bytes: Array<Byte>, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): BtClassicPairableModeAction {
            val stream = StreamSerializableStream(bytes, byteOrder)
            val anyDevice: Boolean = Bool8.deserializeFrom(stream).get()
            val timeout: Seconds = Seconds(UInt16.deserializeFrom(stream))
            val btAddress: BtAddress = BtAddress(UInt8.deserializeArrayFrom(stream, 6))
            return BtClassicPairableModeAction(anyDevice, timeout, btAddress)
        }
        fun deserializeArrayFrom(bytes: Array<Byte>, count: Int, byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN): Array<BtClassicPairableModeAction> {
            val items: ArrayList<BtClassicPairableModeAction> = ArrayList()
            val stream = StreamSerializableStream(bytes, byteOrder)
            // A count of zero or less returns an empty array. Otherwise each record comes from its
            // own 9-byte slice, so a count of 2 consumes 18 bytes.
            if (count > 0) {
                for (index in 0 until count) {
                    items.add(deserializeFrom(stream.getBytes(9), byteOrder))
                }
            }
            return items.toTypedArray()
        }
    }
}
