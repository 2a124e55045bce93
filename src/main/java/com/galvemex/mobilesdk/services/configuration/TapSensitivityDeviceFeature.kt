package com.galvemex.mobilesdk.services.configuration

import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DeviceFeature
import com.galvemex.mobilesdk.services.common.PairedDevice

/**
 * Update sets one device at a time, so paired devices can hold different values. The states map
 * reports each paired device's sensitivity.
 */
interface TapSensitivityDeviceFeature: DeviceFeature {
    /**
     * Discoverable tap gesture sensitivity states on paired AI devices.
     */
    val states: Observable<Map<PairedDevice, TapSensitivity>>

    /**
     * Update the tap sensitivity of the given device.
     */
    fun update(device: PairedDevice, sensitivity: TapSensitivity, result: ((AsyncResult<Unit, SMError>) -> Unit)?)
}
