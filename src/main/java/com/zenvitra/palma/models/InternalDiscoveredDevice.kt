/*
 * Describes a device found during discovery and can rebuild it from a string map. A caller fills
 * the map returned by createMap and passes it to fromMap. fromMap parses each entry into a typed
 * field, looks up the image from the product's hardware type and always sets sdkDevice to null.
 * doFlash and deviceState are Compose state, so UI that reads them updates when they change.
 */
package com.zenvitra.palma.models

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.zenvitra.palma.common.helpers.DeviceInfoHelper
import com.galvemex.mobilesdk.common.Side
import com.galvemex.mobilesdk.services.common.HearingSystemType
import com.galvemex.mobilesdk.services.common.ProductId
import com.galvemex.mobilesdk.services.discovery.DiscoveredDevice

/**
 * internal class for holding a discovered device
 */
class InternalDiscoveredDevice(
    var serialNumber: String,
    var bluetoothName: String,
    var binauralGroupId: Int?,
    var side: Side,
    var deviceImage: Int,
    var productId: ProductId?,
    val sdkDevice: DiscoveredDevice?,
    var batteryLevel: Int? = null,
    var deviceTypeName: String = "",
    val hearingSystemType: HearingSystemType,
) {
    /**
     * Every new instance, including those built by fromMap, starts with doFlash false and
     * deviceState NOT_PAIRED.
     */
    var doFlash by mutableStateOf(false)
    var deviceState by mutableStateOf(InternalDiscoveredDeviceState.NOT_PAIRED)

    companion object {
        private const val KEY_SERIAL_NUMBER = "serialNumber"
        private const val KEY_BLUETOOTH_NAME = "bluetoothName"
        private const val KEY_GROUP_ID = "groupId"
        private const val KEY_SIDE = "side"
        private const val KEY_PRODUCT_ID = "productId"
        private const val KEY_BATTERY_LEVEL = "batteryLevel"
        private const val KEY_DEVICE_TYPE_NAME = "deviceTypeName"
        private const val KEY_HEARING_SYSTEM_TYPE = "hearingSystemType"

        /**
         * converts a map of string string to an internal discovered device
         * @param map, containing all needed informations
         * @return InternalDiscoveredDevice, built from the map
         */
        fun fromMap(map: Map<String, String>): InternalDiscoveredDevice {
            // Every key must be present, because each !! throws NullPointerException on a missing
            // key, so build maps with createMap. A side of exactly "left" gives LEFT, and any
            // other text, including "", gives RIGHT.
            val productId = ProductId(
                map[KEY_PRODUCT_ID]!!
            )
            return InternalDiscoveredDevice(
                serialNumber = map[KEY_SERIAL_NUMBER]!!,
                bluetoothName = map[KEY_BLUETOOTH_NAME]!!,
                binauralGroupId = if (map[KEY_GROUP_ID]!! != "0" && map[KEY_GROUP_ID]!! != "") {
                    // Reached only when the group id is neither "0" nor "", both of which give
                    // null. For example, "12" gives 12, while non-numeric text throws
                    // NumberFormatException.
                    map[KEY_GROUP_ID]!!.toInt()
                } else null,
                side = if (map[KEY_SIDE]!! == "left") Side.LEFT else Side.RIGHT,
                deviceImage = DeviceInfoHelper().getDeviceImage(
                    productId.hardwareType
                ),
                productId = productId,
                sdkDevice = null,
                batteryLevel = if (map[KEY_BATTERY_LEVEL]!! != "-1") {
                    // Only "-1" maps to null, so an entry left as "" from createMap throws
                    // NumberFormatException here.
                    map[KEY_BATTERY_LEVEL]!!.toInt()
                } else {
                    null
                },
                deviceTypeName = map[KEY_DEVICE_TYPE_NAME]!!,
                hearingSystemType = getHearingType(map[KEY_HEARING_SYSTEM_TYPE]!!)
            )
        }

        /**
         * parses a hearing system type from a string
         * @param hearingSystemType, hearingSystem as string
         * @return HearingSystemType
         */
        private fun getHearingType(hearingSystemType: String): HearingSystemType {
            // Matching is exact and case sensitive, so "binaural", "" or any other unknown text
            // falls through to MONAURAL.
            return when (hearingSystemType) {
                "BINAURAL" -> HearingSystemType.BINAURAL
                "BIMODAL" -> HearingSystemType.BIMODAL
                "MONAURAL" -> HearingSystemType.MONAURAL
                else -> {
                    HearingSystemType.MONAURAL
                }
            }
        }

        /**
         * creates an empty default map which stores all needed information to create an internal device
         * @return MutableMap<String,String>
         */
        fun createMap(): MutableMap<String, String> {
            // Every key starts as an empty string. The battery level must be overwritten before
            // fromMap, since "" fails to parse there. An empty side becomes RIGHT and an empty
            // group id becomes null.
            return mutableMapOf(
                KEY_SERIAL_NUMBER to "",
                KEY_BLUETOOTH_NAME to "",
                KEY_GROUP_ID to "",
                KEY_SIDE to "",
                KEY_PRODUCT_ID to "",
                KEY_BATTERY_LEVEL to "",
                KEY_DEVICE_TYPE_NAME to "",
                KEY_HEARING_SYSTEM_TYPE to ""
            )
        }
    }
}
