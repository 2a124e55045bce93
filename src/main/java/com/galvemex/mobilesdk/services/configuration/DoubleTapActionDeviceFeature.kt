package com.galvemex.mobilesdk.services.configuration

import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DeviceFeature
import com.galvemex.mobilesdk.services.common.PairedDevice

/**
 * Unlike the enable/disable features, update targets one paired device. The states map holds each
 * device's current double tap action.
 */
interface DoubleTapActionDeviceFeature: DeviceFeature {
    /**
     * Discoverable states on paired AI devices.
     */
    val states: Observable<Map<PairedDevice, DoubleTapAction>>

    /**
     * Update the double tap action of the given device.
     */
    fun update(device: PairedDevice, action: DoubleTapAction, result: ((AsyncResult<Unit, SMError>) -> Unit)?)
}
