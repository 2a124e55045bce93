package com.galvemex.mobilesdk.services.discovery

import com.galvemex.mobilesdk.common.Disposable
import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.SMException
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.ServiceState

/**
 * Discovers hearing devices over BLE. A discovered device must be paired before other services can
 * use it.
 */
interface DiscoveryService : Disposable {
    val state: Observable<ServiceState>

    fun start(event: (DiscoveryEvent) -> Unit, result: ((AsyncResult<Unit, SMError>) -> Unit)?)

    fun stop(result: ((AsyncResult<Unit, SMError>) -> Unit)?)

    /**
     * Only devices whose Bluetooth name is in the list are discovered; not while discovery runs.
     */
    @Throws(SMException::class)
    fun setWhitelist(whitelist: ArrayList<String>)
}
