package com.galvemex.mobilesdk.services.common

import com.galvemex.mobilesdk.common.Disposable
import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.SMError

/**
 * A service working on a set of paired devices. start connects them, stop releases them.
 */
interface DeviceService : Disposable {
    val serviceState: Observable<ServiceState>

    val devices: Observable<Set<PairedDevice>>

    val deviceStates: Observable<Map<PairedDevice, DeviceState>>

    fun start(result: ((AsyncResult<Unit, SMError>) -> Unit)?, error: ((SMError) -> Unit)?)

    fun stop(result: ((AsyncResult<Unit, SMError>) -> Unit)?)
}
