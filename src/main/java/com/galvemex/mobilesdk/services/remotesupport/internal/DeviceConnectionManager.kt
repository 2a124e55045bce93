/*
 * Bridges the remote-support connection interface to mobilecore devices: connect finds a paired
 * device by its serialized handle, records it under the caller's integer device handle, and
 * requests a connection with this object as its observer. Three maps tie the two sides together:
 * deviceHandleBySerialNumber turns core callbacks (keyed by serial number) back into integer
 * handles, devicesByHandle turns handle-based calls (send, disconnect, rebootHd) into devices, and
 * clientHandle keeps the client returned by requestConnection so it can be released. Connection
 * callbacks report status changes to the registered ConnectionManagerListeners. Once a device is
 * connected, its received packets are forwarded to those listeners. The pairing, scan and
 * monitoring methods are empty.
 */
package com.galvemex.mobilesdk.services.remotesupport.internal

import android.os.Handler

import com.galvemex.mobilecore.ConnectionFailureReason
import com.galvemex.mobilecore.Device
import com.galvemex.mobilecore.DisconnectReason
import com.galvemex.mobilecore.FittingChannel
import com.galvemex.mobilecore.OpenOptions
import com.galvemex.mobilesdk.GalvemexMobile
import com.galvemex.mobilesdk.common.Side
import com.galvemex.mobilesdk.common.internal.TAG
import com.galvemex.mobilesdk.common.internal.asyncCond
import com.galvemex.mobilesdk.common.internal.syncCond
import com.galvemex.mobilesdk.common.internal.toDevicePrivateLabel
import com.galvemex.mobilesdk.requiredinterface.Logger
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.remotesupport.common.dto.ConnectionStatus
import com.galvemex.remotesupport.common.dto.DeviceFittingSide
import com.galvemex.remotesupport.manager.connection.ConnectionManager
import com.galvemex.remotesupport.manager.connection.ConnectionManagerListener
import com.galvemex.remotesupport.manager.monitoring.MonitoringListener
import com.galvemex.remotesupport.manager.monitoring.MonitoringManager
import com.galvemex.remotesupport.manager.pairing.PairingManager
import com.galvemex.remotesupport.manager.pairing.PairingManagerListener
import com.galvemex.remotesupport.manager.scan.ScanManager
import com.galvemex.remotesupport.manager.scan.ScanManagerListener
import com.galvemex.remotesupport.model.factory.Factory

/**
 * Implements several manager interfaces, but only the connection and observer methods do work;
 * handler is passed to every asyncCond and syncCond call.
 */
internal class DeviceConnectionManager(
    val logger: Logger,
    val handler: Handler
) : MonitoringManager,
        PairingManager, ScanManager,
        ConnectionManager,
        com.galvemex.mobilecore.ConnectionManager.ConnectionObserver, FittingChannel.PacketReceivedObserver {

    /**
     * addListener rejects duplicates, and no method in this class removes listeners.
     */
    private val connectionManagerListeners = mutableListOf<ConnectionManagerListener>()
    /**
     * Serial number to integer handle, written by connect and removed only in onConnectionFailed;
     * every status callback reads it with !!, so a callback for a serial number that connect never
     * recorded throws NullPointerException.
     */
    private val deviceHandleBySerialNumber = mutableMapOf<String, Int>()
    /**
     * Serial number to the client returned by requestConnection; each release also removes the
     * entry, so a second release attempt finds nothing and does nothing.
     */
    private val clientHandle = mutableMapOf<String, Int>()
    /**
     * Integer handle to paired device, filled by connect and cleared only in onConnectionFailed;
     * entries survive disconnect and onDisconnected, so disconnectAllDevices still visits them.
     */
    private val devicesByHandle = mutableMapOf<Int, PairedDevice>()

    override fun onPacketReceived(device: Device, data: ByteArray) = asyncCond(handler) {
        logger.debug(TAG, "Packet received by ${this} from $device")
        // Packets from a device that connect never recorded are dropped without notifying anyone.
        val deviceHandle = deviceHandleBySerialNumber[device.descriptor.serialNumber]
        if (deviceHandle != null) {
            connectionManagerListeners.forEach { it.didReceiveConnectionData(deviceHandle, data) }
        }
    }

    override fun rebootHd(deviceHandle: Int) = asyncCond(handler) {
        logger.debug(TAG, "Reboot HI with deviceHandle: ${deviceHandle}")
        // Reboots first and then releases the client with a value of 2000, not the 0 used by
        // disconnect; the handle and device mappings are kept.
        val device = devicesByHandle[deviceHandle]
        device?.apply {
            this.mcDevice?.reboot()
            val client = this@DeviceConnectionManager.clientHandle[this.serialNumber]
            if (client != null) {
                this.mcDevice?.releaseConnection(client, 2000L)
                this@DeviceConnectionManager.clientHandle.remove(this.serialNumber)
            }
        }
    }

    override fun addListener(listener: ConnectionManagerListener) = asyncCond(handler) {
        logger.debug(TAG, "Entered addListener for $this.  Listener: $listener")
        // Uses equality to block duplicates, so adding the same listener twice leaves one entry,
        // and each callback reaches it once.
        if (!connectionManagerListeners.contains(listener)) {
            connectionManagerListeners.add(listener)
            logger.debug(
                TAG,
                "Added connection manager listener ($listener) to $this. Total listeners: ${connectionManagerListeners.size}",
            )
        }
    }

    override fun disconnect(deviceHandle: Int) = asyncCond(handler) {
        logger.debug(TAG, "Disconnect device with deviceHandle: ${deviceHandle}")
        val device = devicesByHandle[deviceHandle]
        device?.apply {
            // Only the client is released; the device stays mapped under its handle, so send and
            // rebootHd can still find it afterwards.
            val client = this@DeviceConnectionManager.clientHandle[this.serialNumber]
            if (client != null) {
                this.mcDevice?.releaseConnection(client, 0L)
                this@DeviceConnectionManager.clientHandle.remove(this.serialNumber)
            }
        }
    }

    fun disconnectAllDevices() = asyncCond(handler) {
        logger.debug(TAG, "Disconnect all devices.")
        // Goes through Factory.connection rather than calling rebootHd directly; if
        // Factory.connection is null nothing is rebooted, yet Factory.session is still told about
        // each reboot.
        devicesByHandle.entries.forEach {
            Factory.connection?.rebootHd(it.key)
            Factory.session?.didReboot(it.value.serialNumber)
        }
    }

    override fun connect(deviceHandle: Int, serializedPairedDeviceHandle: String?) = asyncCond(handler) {
        logger.debug(TAG, "Connect device with deviceHandle: ${deviceHandle}")
        // A null serializedPairedDeviceHandle never matches, and a device without mcDevice is
        // never matched. If no paired device matches, nothing is recorded or
        // requested.
        val device = GalvemexMobile.shared.pairingService.pairedDevices.value.find { serializedPairedDeviceHandle != null && it.mcDevice?.pairedDeviceHandle == serializedPairedDeviceHandle }
        device?.apply {
            // Both mappings are written before requestConnection, so that the callbacks, which
            // look up the handle with !!, find it. Connecting the same device under a new handle
            // repoints the serial number, while the old handle stays in devicesByHandle.
            this@DeviceConnectionManager.devicesByHandle[deviceHandle] = this
            this@DeviceConnectionManager.deviceHandleBySerialNumber[this.serialNumber] = deviceHandle
            // Passing this object as observer routes the ConnectionObserver callbacks below back
            // to this instance.
            val newClientHandle = this.mcDevice?.requestConnection(
                OpenOptions(
                    OpenOptions.ConnectionMode.HighThroughput,
                    20,
                    11,
                    false,
                    connectionObject = OpenOptions.ConnectionObject(
                        clientId = 0,
                        serverLockTimeOut = 10,
                        atomicAccessTimeOut = 10,
                        confidentialityLevel = OpenOptions.ConfidentialityLevel.HealthData,
                        integrityLevel = OpenOptions.IntegrityLevel.PersistentDenialOfService
                    ),
                    exclusiveConnection = false,
                    exclusiveClient = true,
                    autoReconnect = true
                ),
                observer = this@DeviceConnectionManager
            )
            // put overwrites any earlier client entry for this serial number, and !! throws if
            // requestConnection returns null.
            this@DeviceConnectionManager.clientHandle.put(this.serialNumber, newClientHandle!!)
        }
    }

    override fun send(deviceHandle: Int, data: ByteArray?) = asyncCond(handler) {
        logger.debug(TAG, "Send data to device with deviceHandle: ${deviceHandle}")
        val device = devicesByHandle[deviceHandle]
        device?.apply {
            // Nothing is sent for an unknown handle; null data throws at the !!.
            this.mcDevice?.sendPacket(data!!)
        }
    }

    /**
     * Called only from the observer callbacks, it reports the same status object to every
     * registered listener.
     */
    private fun notifyListeners(status: ConnectionStatus) = asyncCond(handler) {
        connectionManagerListeners.forEach { it.didChangeConnectionStatus(status) }
    }

    //region ConnectionObserver
    override fun onConnected(device: Device) = asyncCond(handler) {
        logger.debug(TAG, "Device connected: ${device}")
        // Registering as packet observer on connect is what makes onPacketReceived fire for this
        // device.
        val deviceHandle = deviceHandleBySerialNumber[device.descriptor.serialNumber]!!
        device.registerObserver(this@DeviceConnectionManager as FittingChannel.PacketReceivedObserver)
        logger.debug(TAG, "Registered ${this@DeviceConnectionManager} as observer of $device")
        notifyListeners(ConnectionStatus(deviceHandle, ConnectionStatus.State.CONNECTED, null))
    }

    override fun onConnecting(device: Device) = asyncCond(handler) {
        logger.debug(TAG, "Connecting device: ${device}")
        val deviceHandle = deviceHandleBySerialNumber[device.descriptor.serialNumber]!!
        notifyListeners(ConnectionStatus(deviceHandle, ConnectionStatus.State.CONNECTING, null))
    }

    override fun onConnectionFailed(device: Device, reason: ConnectionFailureReason) = asyncCond(handler) {
        logger.debug(TAG, "Connection failed: ${device}")
        val serialNumber = device.descriptor.serialNumber
        // A failure releases the client, reports DISCONNECTED and then drops both mappings, so
        // later send or disconnect calls for this handle do nothing. Another callback for this
        // serial number would then throw at the !!.
        val deviceHandle = deviceHandleBySerialNumber[serialNumber]!!
        val client = clientHandle[serialNumber]
        if (client != null) {
            device.releaseConnection(client, 0L)
            clientHandle.remove(serialNumber)
        }
        notifyListeners(ConnectionStatus(deviceHandle, ConnectionStatus.State.DISCONNECTED, null))
        devicesByHandle.remove(deviceHandle)
        deviceHandleBySerialNumber.remove(serialNumber)
    }

    override fun onDisconnected(device: Device, reason: DisconnectReason) = asyncCond(handler) {
        logger.debug(TAG, "Device disconnected: ${device}")
        val serialNumber = device.descriptor.serialNumber
        // Unlike the failure path, this keeps both mappings, so a later onConnecting or
        // onConnected for the same serial number still finds its handle. It also stops packet
        // forwarding by unregistering the observer.
        val deviceHandle = deviceHandleBySerialNumber[serialNumber]!!
        val client = clientHandle[serialNumber]
        if (client != null) {
            device.releaseConnection(client, 0L)
            clientHandle.remove(serialNumber)
        }
        notifyListeners(ConnectionStatus(deviceHandle, ConnectionStatus.State.DISCONNECTED, null))
        device.unregisterObserver(this@DeviceConnectionManager as FittingChannel.PacketReceivedObserver)
        logger.debug(TAG, "Unregistered ${this@DeviceConnectionManager} as observer of $device")
    }

    override fun onDisconnecting(device: Device) = asyncCond(handler) {
        logger.debug(TAG, "Disconnecting device: ${device}")
        val deviceHandle = deviceHandleBySerialNumber[device.descriptor.serialNumber]!!
        notifyListeners(ConnectionStatus(deviceHandle, ConnectionStatus.State.DISCONNECTING, null))
    }

    /**
     * Runs directly, not through asyncCond, and ignores changed options.
     */
    override fun onOpenOptionsChanged(device: Device, openOptions: OpenOptions) {
        // NOP
    }
    //endregion

    override fun getPairedDevices(): MutableList<com.galvemex.remotesupport.common.dto.PairedDevice> {
        // Builds the list from the pairing service on each call. A missing binaural group becomes
        // 0, a missing mcDevice gives an empty handle string, and any side other than LEFT maps to
        // RIGHT.
        return syncCond(handler) {
            GalvemexMobile.shared.pairingService.pairedDevices.value.map {
                com.galvemex.remotesupport.common.dto.PairedDevice(
                    it.serialNumber,
                    it.binauralGroupId ?: 0,
                    it.bluetoothName,
                    it.productId.toString(),
                    it.mcDevice?.pairedDeviceHandle ?: "",
                    if (it.side == Side.LEFT) DeviceFittingSide.LEFT else DeviceFittingSide.RIGHT,
                    it.privateLabel.toDevicePrivateLabel().value
                )
            }.toMutableList()
        }
    }

    /**
     * These pairing, scan and monitoring methods have empty bodies, so calls and the listeners
     * passed to them have no effect.
     */
    override fun remove(serialNumber: String?) { }
    override fun pair(serialNumber: String?) { }
    override fun setPairingListener(listener: PairingManagerListener?) { }
    override fun removeAllPairedDevices() { }
    override fun stopPair() { }
    override fun readRendezvousId() { }
    override fun startScan(parameters: Map<String?, Any?>?) { }
    override fun setScanListener(listener: ScanManagerListener?) { }
    override fun stopScan() { }
    override fun addListener(listener: MonitoringListener?) { }
}
