// Stand-in for the native mobilecore library: a paired hearing aid. Its connections are run by the
// project's ConnectionManagerImpl; object reads and writes, files and fitting-channel packets go to
// the simulated hearing aid behind the bridge, which answers packets with an echo.
package com.galvemex.mobilecore

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

internal class DeviceImpl(
    controller: MobileCoreController,
    override val pairedDeviceHandle: String,
    record: MCDiscoveredDevice
) : Device {
    override val bluetoothName = record.bluetoothName
    override var descriptor: DeviceDescriptor = DeviceDescriptorImpl(record)

    private val bridge = controller.mcBridge
    internal val connectionManager = ConnectionManagerImpl(controller, pairedDeviceHandle, descriptor, this,
        controller.analyticsLogger, controller.logService, controller.transactionalityBugService)

    /** Bytes sent to and received from the device. */
    @Volatile
    var totalSend: Long = 0
    @Volatile
    var totalRecv: Long = 0

    private val objectObservers = ConcurrentHashMap<ObjectNotifier.ObjectObserver, Set<ObjectId>>()
    private val notificationTableObservers = CopyOnWriteArraySet<ObjectNotifier.NotificationTableChangeObserver>()
    private val packetObservers = CopyOnWriteArraySet<FittingChannel.PacketReceivedObserver>()

    override fun requestConnection(options: OpenOptions, observer: ConnectionManager.ConnectionObserver) =
        connectionManager.requestConnection(options, observer)

    override fun refreshConnection(clientHandle: Int, options: OpenOptions) = connectionManager.refreshConnection(clientHandle, options)

    override fun releaseConnection(clientHandle: Int, releaseDelayMs: Long) = connectionManager.releaseConnection(clientHandle, releaseDelayMs)

    override fun changeConnectionMode(clientHandle: Int, connectionMode: OpenOptions.ConnectionMode) =
        connectionManager.changeConnectionMode(clientHandle, connectionMode)

    override fun getClientConnectionState(clientHandle: Int?) = connectionManager.getClientConnectionState(clientHandle)

    override fun getClientConnectionStateAsync(clientHandle: Int?, result: (ConnectionState) -> Unit) =
        connectionManager.getClientConnectionStateAsync(clientHandle, result)

    override val currentlyAppliedOpenOptions: OpenOptions?
        get() = connectionManager.currentlyAppliedOpenOptions

    override fun readAsync(requests: List<ObjectRequest>, priority: ObjectAccessPriority, result: (ObjectReader.ReadResult) -> Unit) {
        bridge.handler.post {
            val aid = bridge.connectedAid(pairedDeviceHandle)
            val responses = aid?.let { requests.mapNotNull(it::read) } ?: emptyList()
            totalRecv += responses.sumOf { it.content.content.size }
            val failure = when {
                aid == null -> CommunicationFailureReason.NotConnected
                responses.size < requests.size -> CommunicationFailureReason.OperationFailed
                else -> null
            }
            result(ObjectReader.ReadResult(responses, failure))
        }
    }

    override fun write(messages: List<ObjectMessage>): CommunicationFailureReason? {
        val aid = bridge.connectedAid(pairedDeviceHandle) ?: return CommunicationFailureReason.NotConnected
        messages.forEach(aid::write)
        totalSend += messages.sumOf { it.payload.content.size }
        return null
    }

    override fun registerObserver(ids: Set<ObjectId>, observer: ObjectNotifier.ObjectObserver) =
        changeNotificationTable { objectObservers.merge(observer, ids) { old, new -> old + new } }

    override fun unregisterObserver(observer: ObjectNotifier.ObjectObserver) = changeNotificationTable { objectObservers.remove(observer) }

    override fun registerObserver(observer: ObjectNotifier.NotificationTableChangeObserver) {
        notificationTableObservers.add(observer)
    }

    override fun unregisterObserver(observer: ObjectNotifier.NotificationTableChangeObserver) {
        notificationTableObservers.remove(observer)
    }

    /** The device notifies about the objects that observers are registered for; a change of that set is reported. */
    private fun changeNotificationTable(change: () -> Unit) {
        val before = objectObservers.values.flatten().toSet()
        change()
        val after = objectObservers.values.flatten().toSet()
        if (after != before) {
            bridge.handler.post { notificationTableObservers.forEach { it.onNotificationTableChanged(this, after) } }
        }
    }

    override fun sendPacket(data: ByteArray) {
        bridge.connectedAid(pairedDeviceHandle) ?: return
        totalSend += data.size
        bridge.handler.post {
            totalRecv += data.size
            packetObservers.forEach { it.onPacketReceived(this, data.copyOf()) }
        }
    }

    override fun registerObserver(observer: FittingChannel.PacketReceivedObserver) {
        packetObservers.add(observer)
    }

    override fun unregisterObserver(observer: FittingChannel.PacketReceivedObserver) {
        packetObservers.remove(observer)
    }

    override fun readFile(fileName: FileName) = readFile(fileName) { it }

    override fun readPartialFile(fileName: FileName, start: Int, length: Int) =
        readFile(fileName) { it.copyOfRange(minOf(start, it.size), minOf(start + length, it.size)) }

    private fun readFile(fileName: FileName, part: (ByteArray) -> ByteArray): FileReader.FileReadResult {
        val aid = bridge.connectedAid(pairedDeviceHandle) ?: return FileReader.FileReadResult(ByteArray(0), CommunicationFailureReason.NotConnected)
        val data = aid.readFile(fileName)?.let(part) ?: return FileReader.FileReadResult(ByteArray(0), CommunicationFailureReason.OperationFailed)
        totalRecv += data.size
        return FileReader.FileReadResult(data, null)
    }

    override fun writeFile(fileName: FileName, data: ByteArray) = writeFile(fileName, data, 0, data.size, true)

    override fun writeFileSlice(fileName: FileName, data: ByteArray, start: Int, length: Int) = writeFile(fileName, data, start, length, false)

    private fun writeFile(fileName: FileName, data: ByteArray, start: Int, length: Int, replace: Boolean): CommunicationFailureReason? {
        val aid = bridge.connectedAid(pairedDeviceHandle) ?: return CommunicationFailureReason.NotConnected
        if (!aid.writeFile(fileName, data, start, length, replace)) return CommunicationFailureReason.OperationFailed
        totalSend += length
        return null
    }

    override fun reboot() = bridge.reboot(pairedDeviceHandle)

    companion object {
        fun getConfidentialityLevel(level: OpenOptions.ConfidentialityLevel) = when (level) {
            OpenOptions.ConfidentialityLevel.HealthData -> MCConfidentialityLevel.HEALTH_DATA
        }

        fun getIntegrityLevel(level: OpenOptions.IntegrityLevel) = when (level) {
            OpenOptions.IntegrityLevel.PersistentDenialOfService -> MCIntegrityLevel.PERSISTENT_DENIAL_OF_SERVICE
        }
    }
}
