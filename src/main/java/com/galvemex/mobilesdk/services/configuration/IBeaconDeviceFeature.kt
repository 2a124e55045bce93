package com.galvemex.mobilesdk.services.configuration

import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DeviceFeature

/**
 * iBeacon device functionality
 */
interface IBeaconDeviceFeature : DeviceFeature {
    /**
     * Disable iBeacon advertising until next reboot.
     */
    fun disableUntilNextReboot(result: ((AsyncResult<Unit, SMError>) -> Unit)?)
}
