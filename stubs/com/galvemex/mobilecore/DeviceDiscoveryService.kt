// Stand-in for the native mobilecore library: Bluetooth discovery. It reports the simulated hearing
// aids in range (only those whose Bluetooth name is on the whitelist, when one is set) and runs
// until stopped.
package com.galvemex.mobilecore

import android.os.Handler
import java.util.concurrent.CopyOnWriteArraySet

/** Answers on [handler]. */
class DeviceDiscoveryService internal constructor(private val bridge: MCBridge, private val handler: Handler) {
    interface DiscoveredDeviceListener {
        fun onDeviceDiscovered(result: DiscoveredDevice)
        fun onDeviceButtonPressed(result: DiscoveredDevice)
        fun onDeviceDisappeared(result: DiscoveredDevice)
        fun onDiscoveryFailed(reason: DiscoveryFailedReason)
    }

    interface DiscoveryStateObserver {
        fun onDiscoveryStateChanged(isDiscoveryRunning: Boolean)
    }

    private val observers = CopyOnWriteArraySet<DiscoveryStateObserver>()
    private var whitelist = listOf<String>()

    @Volatile
    var isDiscoveryRunning = false
        private set

    fun registerObserver(observer: DiscoveryStateObserver) {
        observers.add(observer)
    }

    fun unregisterObserver(observer: DiscoveryStateObserver) {
        observers.remove(observer)
    }

    /** An empty whitelist lets every name through. */
    fun setDiscoveryBluetoothNameWhitelist(whitelist: ArrayList<String>) {
        this.whitelist = whitelist.toList()
    }

    fun start(listener: DiscoveredDeviceListener) {
        isDiscoveryRunning = true
        val observers = observers.toList()
        val inRange = bridge.hearingAids.values.filter { it.isSwitchedOn && (whitelist.isEmpty() || it.record.bluetoothName in whitelist) }
        handler.post {
            observers.forEach { it.onDiscoveryStateChanged(true) }
            inRange.forEach { if (isDiscoveryRunning) listener.onDeviceDiscovered(DiscoveredDevice(it.record)) }
        }
    }

    /** The observers registered at the stop hear of it, even when they unregister right after. */
    fun stop() {
        if (!isDiscoveryRunning) return
        isDiscoveryRunning = false
        val observers = observers.toList()
        handler.post { observers.forEach { it.onDiscoveryStateChanged(false) } }
    }
}

enum class DiscoveryFailedReason { BluetoothAdapterTurnedOff, InsufficientAppPermissions, BleScanError, DiscoveryInProgress, PairingInProgress }
