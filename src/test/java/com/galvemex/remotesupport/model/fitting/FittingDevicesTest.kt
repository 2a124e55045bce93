/*
 * Connects a Connection to a connection manager that succeeds only for the left device, over a
 * fixed pairing of two aids. Every observer callback is forwarded into FittingDevices.
 * deviceHandles() is then asked from a background thread while the test thread pumps the main
 * looper, where the connection updates are posted. The left device goes CONNECTING then CONNECTED,
 * and the right goes CONNECTING then DISCONNECTED with "out of reach", so only the left handle may
 * be returned.
 */
package com.galvemex.remotesupport.model.fitting

import android.os.Handler
import android.os.Looper
import com.galvemex.remotesupport.common.dto.ConnectionStatus
import com.galvemex.remotesupport.common.dto.DeviceFittingSide
import com.galvemex.remotesupport.common.dto.PairedDevice
import com.galvemex.remotesupport.manager.connection.ConnectionManager
import com.galvemex.remotesupport.manager.connection.ConnectionManagerListener
import com.galvemex.remotesupport.manager.pairing.PairingManager
import com.galvemex.remotesupport.manager.pairing.PairingManagerListener
import com.galvemex.remotesupport.model.connection.Connection
import com.galvemex.remotesupport.model.connection.ConnectionObserver
import com.galvemex.remotesupport.model.device.Device
import com.galvemex.remotesupport.model.pairing.Pairing
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FittingDevicesTest {

    /** Connects the left device and fails the right one, as a hearing device out of reach would. */
    private class LeftOnlyConnectionManager : ConnectionManager {
        /**
         * A connect made before addListener would throw UninitializedPropertyAccessException once
         * its posted update runs.
         */
        lateinit var listener: ConnectionManagerListener
        /**
         * Records which handle Connection gave each paired device, so the test can look up the
         * left handle without knowing how handles are chosen.
         */
        val handles = mutableMapOf<String, Int>()
        private val handler = Handler(Looper.getMainLooper())

        override fun addListener(listener: ConnectionManagerListener) {
            this.listener = listener
        }
        override fun connect(deviceHandle: Int, serializedPairedDeviceHandle: String) {
            handles[serializedPairedDeviceHandle] = deviceHandle
            // Updates are posted to the main looper, so they arrive only while the test idles it.
            handler.post {
                listener.didChangeConnectionStatus(ConnectionStatus(deviceHandle, ConnectionStatus.State.CONNECTING, null))
                // connect is expected to receive the pairing's serialized handles, "left" or
                // "right".
                if (serializedPairedDeviceHandle == "left") {
                    listener.didChangeConnectionStatus(ConnectionStatus(deviceHandle, ConnectionStatus.State.CONNECTED, null))
                } else {
                    listener.didChangeConnectionStatus(ConnectionStatus(deviceHandle, ConnectionStatus.State.DISCONNECTED, "out of reach"))
                }
            }
        }
        override fun disconnect(deviceHandle: Int) {}
        override fun send(deviceHandle: Int, data: ByteArray) {}
        override fun rebootHd(deviceHandle: Int) {}
    }

    /**
     * Both aids are always reported as paired; the pairing actions do nothing.
     */
    private val pairingManager = object : PairingManager {
        override fun getPairedDevices() = listOf(
            PairedDevice("L-1", 1, "left aid", "type;1.0", "left", DeviceFittingSide.LEFT, 0),
            PairedDevice("R-1", 1, "right aid", "type;1.0", "right", DeviceFittingSide.RIGHT, 0),
        )
        override fun setPairingListener(listener: PairingManagerListener) {}
        override fun pair(serialNumber: String) {}
        override fun stopPair() {}
        override fun remove(serialNumber: String) {}
        override fun removeAllPairedDevices() {}
    }

    @Test
    fun connectedDevicesAreTheOnesThatConnectedWhenTheOthersFailed() {
        val connectionManager = LeftOnlyConnectionManager()
        val connection = Connection(connectionManager, Pairing(pairingManager))
        val devices = FittingDevices(connection)
        // Forwarding every callback makes FittingDevices see exactly what Connection reports.
        connection.bindObserver(object : ConnectionObserver {
            override fun initializeDevices(list: List<Device>) = devices.initializeDevices(list)
            override fun didChangeDevice(device: Device, error: String?) {
                devices.didChangeDevice(device, error)
            }
            override fun didAddDevice(device: Device) = devices.didAddDevice(device)
            override fun didRemoveDevice(device: Device) {
                devices.didRemoveDevice(device)
            }
        })

        // The fitting server asks on its own thread while the main thread carries the connection.
        val handles = FutureTask { devices.deviceHandles() }
        Thread(handles).start()
        // The test thread idles the looper every 10 ms for up to 5 s, or until the task finishes.
        val deadline = System.currentTimeMillis() + 5000
        while (!handles.isDone && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        // A zero timeout throws TimeoutException if the task is still running after the deadline;
        // getValue throws if connect never received "left".
        assertEquals(listOf(connectionManager.handles.getValue("left")), handles.get(0, TimeUnit.SECONDS))
    }
}
