/*
 * Maps product-code strings to display data for five hearing devices loaded at construction. Each
 * lookup compares the string with the HiType constant's name, so callers must pass names such as
 * "_067_0353" exactly. Unknown or null codes fall back to a generic icon, "Unknown Device" and
 * size 100.
 */
package com.zenvitra.palma.common.helpers

import com.zenvitra.palma.R
import com.zenvitra.palma.common.helpers.infos.DeviceInfo
import com.zenvitra.palma.common.helpers.infos.HiType

class DeviceInfoHelper() {
    private var whiteListEnabled = true

    private var devices = ArrayList<DeviceInfo>()

    init {
        loadDevices()
    }

    private fun loadDevices() {
        devices.add(DeviceInfo(productCode = HiType._067_0353, deviceName = "Naída CI M90", deviceImage = R.drawable.h_067_0353, deviceImageSize = 100))
        devices.add(DeviceInfo(productCode = HiType._067_0354, deviceName = "Naída CI M30", deviceImage = R.drawable.h_067_0354, deviceImageSize = 100))
        devices.add(DeviceInfo(productCode = HiType._067_0355, deviceName = "Sky CI M90", deviceImage = R.drawable.h_067_0355, deviceImageSize = 100))
        devices.add(DeviceInfo(productCode = HiType._067_1400, deviceName = "Naída Link M", deviceImage = R.drawable.h_067_1400, deviceImageSize = 80))
        devices.add(DeviceInfo(productCode = HiType._067_1401, deviceName = "Sky Link M", deviceImage = R.drawable.h_067_1401, deviceImageSize = 80))
    }

    /**
     * With the flag off every code passes; with it on, a code passes only when a loaded device has
     * that name.
     */
    fun isInWhiteList(productCode: String): Boolean {
        if (!whiteListEnabled)
            return true

        return if(whiteListEnabled) {
            devices.firstOrNull() { it.productCode.name == productCode } != null
        } else {
            false
        }
    }

    fun getDeviceImage(productId: String?): Int {
        // A matching device whose image id is 0 also falls back to the generic icon.
        return devices.firstOrNull() { it.productCode.name == productId }?.deviceImage?.takeIf { it != 0 }
            ?: getDefaultHiImage()
    }

    fun getDeviceName(productId: String?) : String {
        return devices.firstOrNull() { it.productCode.name == productId }?.deviceName
            ?: "Unknown Device"
    }

    fun getDeviceImageSize(productId: String?): Int {
        return devices.firstOrNull() { it.productCode.name == productId }?.deviceImageSize
            ?: 100
    }

    fun getDefaultHiImage() = R.drawable.ic_hearing_device
}
