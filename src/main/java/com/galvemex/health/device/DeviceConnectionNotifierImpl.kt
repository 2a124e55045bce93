/*
 * Keeps a list of connection observers and passes each connect and disconnect event to every
 * observer in registration order. Duplicates are allowed: an observer added twice is notified
 * twice, and remove drops only one occurrence. The list is plain and unsynchronized.
 */
package com.galvemex.health.device

import com.galvemex.health.component.DeviceConnectionNotifier
import com.galvemex.health.component.DeviceConnectionObserver
import com.galvemex.mobilecore.Device

internal class DeviceConnectionNotifierImpl : DeviceConnectionNotifier {

    private val connectionObserversRegistry : MutableList<DeviceConnectionObserver> = mutableListOf()

    override fun registerObserver(observer: DeviceConnectionObserver) {
        connectionObserversRegistry.add(observer)
    }

    override fun unregisterObserver(observer: DeviceConnectionObserver) {
        connectionObserversRegistry.remove(observer)
    }

    fun notifyObserversOnConnection(device: Device){
        connectionObserversRegistry.forEach { it.onConnected(device) }
    }

    fun notifyObserversOnDisconnection(device: Device){
        connectionObserversRegistry.forEach { it.onDisconnected(device) }
    }

    /**
     * Called from DeviceManager.dispose to drop every observer at once.
     */
    fun unregisterAllConnectionObservers(){
        connectionObserversRegistry.clear()
    }

}
