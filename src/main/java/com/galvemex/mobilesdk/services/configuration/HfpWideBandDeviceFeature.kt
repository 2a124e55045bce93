package com.galvemex.mobilesdk.services.configuration

import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DeviceFeature
import com.galvemex.mobilesdk.services.common.PairedDevice

/**
 * Support of typical HFP over AG with wide-band audio
 */
interface HfpWideBandDeviceFeature : DeviceFeature {
    /**
     * Current states of the typical HFP over AG with wide-band audio support on devices.
     */
    val states: Observable<Map<PairedDevice, HfpWideBandState>>

    /**
     * Disable support of typical HFP over AG with wide-band audio.
     */
    fun disable(result: ((AsyncResult<Unit, SMError>) -> Unit)?)

    /**
     * Enable support of typical HFP over AG with wide-band audio.
     */
    fun enable(result: ((AsyncResult<Unit, SMError>) -> Unit)?)
}
