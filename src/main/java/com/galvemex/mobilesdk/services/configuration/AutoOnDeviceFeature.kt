/*
 * Declares a feature whose auto-on state for each paired device is published through an
 * Observable. Its enable and disable commands report completion or an SMError through an optional
 * callback.
 */
package com.galvemex.mobilesdk.services.configuration

import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DeviceFeature
import com.galvemex.mobilesdk.services.common.PairedDevice

interface AutoOnDeviceFeature: DeviceFeature {
    /**
     * Discoverable states on paired hearing aids.
     */
    val states: Observable<Map<PairedDevice, AutoOnState>>

    /**
     * Disable auto-on feature.
     */
    fun disable(result: ((AsyncResult<Unit, SMError>) -> Unit)?)

    /**
     * Enable auto-on feature.
     */
    fun enable(result: ((AsyncResult<Unit, SMError>) -> Unit)?)
}
