/*
 * Runs device discovery and pairing. It starts and stops discovery, pairs a chosen
 * DiscoveredGroup, retries, and unpairs single or all devices. Discovery and pairing events are
 * published as nullable StateFlows next to an overall service state.
 */
package com.zenvitra.palma.services.interfaces

import com.zenvitra.palma.models.DiscoveredGroup
import com.zenvitra.palma.models.InternalDevice
import com.zenvitra.palma.models.InternalDiscoveredDevice
import com.zenvitra.palma.services.interfaces.enums.PairingDoneReturnToScreen
import com.zenvitra.palma.services.interfaces.enums.PairingServiceState
import com.zenvitra.palma.services.interfaces.events.PairingErrorEventData
import com.galvemex.mobilesdk.common.SMException
import kotlinx.coroutines.flow.StateFlow

interface PairingService {
    val onDevicePairingFailed: StateFlow<PairingErrorEventData?>
    val onDevicePaired: StateFlow<String?>
    val onDeviceDiscovered: StateFlow<InternalDiscoveredDevice?>
    val onDiscoveryDeviceDisappeared: StateFlow<InternalDiscoveredDevice?>
    val onDiscoveredDeviceButtonPressed: StateFlow<InternalDiscoveredDevice?>
    val serviceState: StateFlow<PairingServiceState>

    /**
     * The screen to return to once pairing is done, held as mutable state on the service.
     */
    var pairingDoneReturnTo: PairingDoneReturnToScreen
    /**
     * Callers must be ready for SMException, which the annotation also makes visible to Java.
     */
    @Throws(SMException::class)
    fun retryPairing()
    var groupToPair: DiscoveredGroup?

    fun startDiscovery()
    fun stopDiscovery()
    fun startPairing(group: DiscoveredGroup)
    fun stopPairing()
    /**
     * Suspending, so it must be called from a coroutine.
     */
    suspend fun removeAllPairedDevice()

    fun unpairDevice(device: InternalDevice)


}
