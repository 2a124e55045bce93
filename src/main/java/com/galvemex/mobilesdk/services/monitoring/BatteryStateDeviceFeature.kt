package com.galvemex.mobilesdk.services.monitoring

import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.services.common.DeviceFeature
import com.galvemex.mobilesdk.services.common.PairedDevice

/**
 * The battery level of each device, in percent, polled while the device runs.
 */
interface BatteryStateDeviceFeature : DeviceFeature {
    val states: Observable<Map<PairedDevice, Int?>>
}
