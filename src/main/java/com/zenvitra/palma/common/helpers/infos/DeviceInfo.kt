/*
 * Holds one device's product code, display name, drawable resource id and image size.
 */
package com.zenvitra.palma.common.helpers.infos

data class DeviceInfo(val productCode: HiType, val deviceName: String, val deviceImage: Int, val deviceImageSize: Int)
