package com.galvemex.mobilesdk.services.pairing

import com.galvemex.mobilesdk.common.Disposable
import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.SMException
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.discovery.DiscoveredDevice

/**
 * Pairs discovered devices and keeps the paired devices, which stay paired across restarts until
 * they are removed.
 */
interface PairingService : Disposable {
    val pairedDevices: Observable<Set<PairedDevice>>

    /**
     * result tells whether pairing started; event tells, per device, its pairing or its failure.
     */
    fun start(
        devices: List<DiscoveredDevice>,
        event: ((AsyncResult<PairedDevice, SMError.PairingFailure>) -> Unit)?,
        result: ((AsyncResult<Unit, SMError>) -> Unit)?
    )

    @Throws(SMException::class)
    fun stop()

    fun removePairedDevice(device: PairedDevice, result: ((AsyncResult<Unit, SMError>) -> Unit)?)

    fun removeAllPairedDevices(result: ((AsyncResult<Unit, SMError>) -> Unit)?)
}
