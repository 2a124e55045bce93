/*
 * Converts SDK discovery results into the app's device models in two steps: an SDK
 * DiscoveredDevice becomes an InternalDiscoveredDevice, which in turn becomes an InternalDevice.
 * The second step looks up the matching paired device in the SDK pairing service by serial number.
 * It takes that device's SDK object and hearing system type, and it takes the logger and async
 * handler from ServiceRepository.shared.
 */
package com.zenvitra.palma.mappers

import com.zenvitra.palma.common.helpers.DeviceInfoHelper
import com.zenvitra.palma.models.InternalDevice
import com.zenvitra.palma.models.InternalDiscoveredDevice
import com.zenvitra.palma.services.ServiceRepository
import com.galvemex.mobilesdk.GalvemexMobile
import com.galvemex.mobilesdk.services.common.HearingSystemType
import com.galvemex.mobilesdk.services.discovery.DiscoveredDevice

/**
 * The image is always the default, never chosen by hardware type, and the SDK object is kept in
 * sdkDevice.
 */
fun DiscoveredDevice.toInternalDiscoveredDevice() = InternalDiscoveredDevice(
    serialNumber = serialNumber,
    bluetoothName = bluetoothName,
    binauralGroupId = binauralGroupId,
    side = side,
    deviceImage = DeviceInfoHelper().getDefaultHiImage(),
    productId = productId,
    sdkDevice = this,
    hearingSystemType = hearingSystemType
)

/**
 * Image, image size and type name are all derived from productId's hardwareType. The name lookup
 * asserts that hardwareType is non-null, so the device must carry a productId with a hardware
 * type, or this call throws.
 */
fun InternalDiscoveredDevice.toInternalDevice(): InternalDevice {
    val deviceInfoHelper = DeviceInfoHelper()
    // Matches by serial number against the current snapshot of paired devices. A device that is
    // not paired gets a null sdkDevice and falls back to a MONAURAL hearing system type, while its
    // battery level comes from the discovered device.
    val pairedDevice =
        GalvemexMobile.shared.pairingService.pairedDevices.value.firstOrNull { it.serialNumber == this.serialNumber }
    return InternalDevice(
        serialNumber = this.serialNumber,
        bluetoothName = this.bluetoothName,
        deviceImage = deviceInfoHelper.getDeviceImage(this.productId?.hardwareType),
        deviceImageSize = deviceInfoHelper.getDeviceImageSize(this.productId?.hardwareType),
        binauralGroupId = this.binauralGroupId,
        side = this.side,
        productId = this.productId,
        deviceBatteryLevel = this.batteryLevel,
        sdkDevice = pairedDevice,
        deviceTypeName = deviceInfoHelper.getDeviceName(this.productId?.hardwareType!!),
        hearingSystemType = pairedDevice?.hearingSystemType ?: HearingSystemType.MONAURAL,
        logger = ServiceRepository.shared.logger,
        handler = ServiceRepository.shared.asyncHandler
    )
}
