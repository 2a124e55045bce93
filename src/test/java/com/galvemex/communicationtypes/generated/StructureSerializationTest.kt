/*
 * Checks the generated device-communication types. A test struct serializes to its fixed byte
 * count in either byte order and deserializes back to an equal value. The generic deserialize
 * builds an array device object for an id, a zero-padded name field decodes, flag types survive a
 * JSON round trip through their serializers, and every DeviceObjectId maps back from its raw name.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class StructureSerializationTest {

    /**
     * The values sit where signedness and width matter: 200 lies above the signed 8-bit range,
     * 0xFEDCBA98 needs a Long, and Int.MIN_VALUE is the lowest 32-bit value.
     */
    private val struct = TestStruct1(
        uInt8Scalar = 200, sInt8Scalar = -100, uInt16Scalar = 0x1234, sInt16Scalar = -2,
        uInt24Scalar = 0xABCDEF, sInt24Scalar = -0x123456, uInt32Scalar = 0xFEDCBA98L, sInt32Scalar = Int.MIN_VALUE,
        bool8Scalar = true, enumScalar = DataloggingItem.USAGETIME,
    )

    @Test
    fun structureRoundTripsInBothByteOrders() {
        for ((order, uInt16Bytes) in listOf(ByteOrder.LITTLE_ENDIAN to listOf<Byte>(0x34, 0x12), ByteOrder.BIG_ENDIAN to listOf<Byte>(0x12, 0x34))) {
            val bytes = struct.serialize(order)
            assertEquals(TestStruct1.SERIALIZED_BYTE_COUNT, bytes.size)
            // Bytes 2 and 3 hold uInt16Scalar after the two one-byte fields, so 0x1234 reads 0x34,
            // 0x12 in little endian and 0x12, 0x34 in big endian.
            assertEquals(uInt16Bytes, bytes.slice(2..3))
            assertEquals(struct, TestStruct1.deserializeFrom(bytes, order))
        }
        // serialize() with no argument has to give the same bytes as little endian.
        assertEquals(struct.serialize(ByteOrder.LITTLE_ENDIAN).toList(), struct.serialize().toList())
    }

    @Test
    fun deserializeBuildsTheDeviceObjectOfTheId() {
        val second = struct.copy(bool8Scalar = false)
        val table: TestStruct1ArrayDeviceObject =
            deserialize(DeviceObjectId.TEST_STRUCT1_ARRAY, struct.serialize() + second.serialize(), ElementSelector(count = 2, offset = 5))
        assertEquals(listOf(struct, second), table.content.toList())
        assertEquals(ElementSelector(2, 5), table.selector)
    }

    @Test
    fun anEmptyNameFieldDecodes() {
        // The input is the bytes of "Left" followed by zeros up to the struct's full size, so the
        // second name field is zeros only.
        val names = DeviceNames.deserializeFrom("Left".encodeToByteArray().toTypedArray() + Array<Byte>(DeviceNames.SERIALIZED_BYTE_COUNT - 4) { 0 })
        assertEquals("Left", names.deviceName.utf8DecodedValue)
        assertEquals("", names.bleDeviceName.utf8DecodedValue)
    }

    @Test
    fun flagsRoundTripThroughTheirText() {
        assertEquals(GestureActionCategory.ALL, Json.decodeFromString(GestureActionCategorySerializer, Json.encodeToString(GestureActionCategorySerializer, GestureActionCategory.ALL)))
        assertEquals(SteeringOverride.CLARITY_BOOST, Json.decodeFromString(SteeringOverrideSerializer, Json.encodeToString(SteeringOverrideSerializer, SteeringOverride.CLARITY_BOOST)))
        assertEquals(WirelessProtocol.BT_LOW_ENERGY, Json.decodeFromString(WirelessProtocolSerializer, Json.encodeToString(WirelessProtocolSerializer, WirelessProtocol.BT_LOW_ENERGY)))
    }

    @Test
    fun rawNamesMapBackToTheirIds() {
        assertEquals(DeviceObjectId.CHARGING_PERIODS_TIME_TABLE, DeviceObjectId.createFrom("ChargingPeriodsTimeTable"))
        DeviceObjectId.values().forEach { assertEquals(it, DeviceObjectId.createFrom(it.getRawName())) }
    }
}
