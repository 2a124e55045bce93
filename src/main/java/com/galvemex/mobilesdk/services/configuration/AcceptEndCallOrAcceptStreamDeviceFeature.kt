/*
 * Declares a feature whose on/off state for each paired device is published through an Observable,
 * with enable and disable commands that report their outcome asynchronously as an AsyncResult.
 */
package com.galvemex.mobilesdk.services.configuration

import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DeviceFeature
import com.galvemex.mobilesdk.services.common.PairedDevice

interface AcceptEndCallOrAcceptStreamDeviceFeature: DeviceFeature {
    /**
     * Discoverable states on paired AI devices.
     */
    val states: Observable<Map<PairedDevice, AcceptEndCallOrAcceptStreamState>>

    /**
     * Disable accept-end-call-or-accept-stream feature.
     */
    fun disable(result: ((AsyncResult<Unit, SMError>) -> Unit)?)

    /**
     * Enable accept-end-call-or-accept-stream feature.
     */
    fun enable(result: ((AsyncResult<Unit, SMError>) -> Unit)?)
}
