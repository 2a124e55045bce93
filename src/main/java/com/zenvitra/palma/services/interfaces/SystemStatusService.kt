/*
 * Exposes app lifecycle, phone call and window size events as StateFlow<Unit> signals, with
 * NotifyObservers methods for the lifecycle and call events.
 */
package com.zenvitra.palma.services.interfaces

import kotlinx.coroutines.flow.StateFlow

interface SystemStatusService {
    val onApplicationActivated: StateFlow<Unit>
    val onApplicationDeactivated: StateFlow<Unit>

    fun onApplicationActivatedNotifyObservers()
    fun onApplicationDeactivatedNotifyObservers()
    val onIncomingCallRinging: StateFlow<Unit>
    val onCallAcceptedOrStarted: StateFlow<Unit>
    val onCallEnded: StateFlow<Unit>

    fun onIncomingCallRingingNotifyObservers()
    fun onCallAcceptedOrStartedNotifyObservers()
    fun onCallEndedNotifyObservers()
    val onWindowSizeChanged: StateFlow<Unit>
    /**
     * These are plain values rather than flows, so callers read the text direction and the
     * Bluetooth, GPS, internet and Wi-Fi status on demand.
     */
    val isLeftToRight: Boolean
    val isBluetoothOn: Boolean
    val isGPSOn: Boolean
    val isInternetConnected: Boolean
    val isWiFiConnected: Boolean
}
