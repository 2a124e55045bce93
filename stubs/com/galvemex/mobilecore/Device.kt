// Stand-in for the native mobilecore library: the device interface that the SDK, health, remote
// control and monitoring use, with the connection, object, file and fitting-channel parts it is
// made of. Only the members that the project calls.
package com.galvemex.mobilecore

interface Device : ConnectionManager, ObjectReader, ObjectNotifier, FittingChannel, FileReader {
    val bluetoothName: String
    val descriptor: DeviceDescriptor
    val pairedDeviceHandle: String

    /** Writes the objects in one transaction; null means success. */
    fun write(messages: List<ObjectMessage>): CommunicationFailureReason?
    fun writeFile(fileName: FileName, data: ByteArray): CommunicationFailureReason?
    fun writeFileSlice(fileName: FileName, data: ByteArray, start: Int, length: Int): CommunicationFailureReason?
    fun reboot()
}

interface ConnectionManager {
    fun requestConnection(options: OpenOptions, observer: ConnectionObserver): Int
    fun refreshConnection(clientHandle: Int, options: OpenOptions)
    fun releaseConnection(clientHandle: Int, releaseDelayMs: Long)
    fun changeConnectionMode(clientHandle: Int, connectionMode: OpenOptions.ConnectionMode)
    fun getClientConnectionState(clientHandle: Int?): ConnectionState
    fun getClientConnectionStateAsync(clientHandle: Int?, result: (ConnectionState) -> Unit)
    val currentlyAppliedOpenOptions: OpenOptions?

    interface ConnectionObserver {
        fun onConnected(device: Device)
        fun onConnecting(device: Device)
        fun onConnectionFailed(device: Device, reason: ConnectionFailureReason)
        fun onDisconnected(device: Device, reason: DisconnectReason)
        fun onDisconnecting(device: Device)
        fun onOpenOptionsChanged(device: Device, openOptions: OpenOptions)
    }
}

interface ObjectReader {
    /** The result arrives on the core's thread. */
    fun readAsync(requests: List<ObjectRequest>, priority: ObjectAccessPriority, result: (ReadResult) -> Unit)

    class ReadResult(val response: List<ObjectResponse>, val communicationFailureReason: CommunicationFailureReason?)
}

interface ObjectNotifier {
    fun registerObserver(ids: Set<ObjectId>, observer: ObjectObserver)
    fun unregisterObserver(observer: ObjectObserver)
    fun registerObserver(observer: NotificationTableChangeObserver)
    fun unregisterObserver(observer: NotificationTableChangeObserver)

    interface ObjectObserver {
        fun onObjectChanged(device: Device, objects: List<ObjectNotification>)
    }

    /** Told the set of object ids the device notifies about, whenever that set changes. */
    interface NotificationTableChangeObserver {
        fun onNotificationTableChanged(device: Device, ids: Set<ObjectId>)
    }
}

interface FittingChannel {
    fun sendPacket(data: ByteArray)
    fun registerObserver(observer: PacketReceivedObserver)
    fun unregisterObserver(observer: PacketReceivedObserver)

    interface PacketReceivedObserver {
        fun onPacketReceived(device: Device, data: ByteArray)
    }
}

interface FileReader {
    fun readFile(fileName: FileName): FileReadResult
    fun readPartialFile(fileName: FileName, start: Int, length: Int): FileReadResult

    class FileReadResult(val data: ByteArray, val communicationFailureReason: CommunicationFailureReason?)
}

enum class ConnectionState { Disconnected, Connecting, Connected, Disconnecting }

enum class ConnectionFailureReason {
    Failed, Cancelled, InvalidState, IncompatibleProtocol, PairingLost, RemotePairingLost, ExclusiveConnection,
    BluetoothAdapterTurnedOff, InsufficientAppPermissions, DeviceHearingSystemTypeCiBimodalHi, DeviceCrosIdentificationRxOrTx
}

enum class DisconnectReason { RemoteTerminated, LocalTerminated, Overruled }

enum class CommunicationFailureReason {
    NotConnected, CommunicationFailed, DeviceBatteryLow, DeviceLogicError, InvalidDeviceLockState, PersistentAccessIdCheckFailed,
    VolatileAccessIdCheckFailed, PersistentAndVolatileAccessIdCheckFailed, OperationFailed
}

enum class ObjectAccessPriority { Background, HighPriority }

enum class FileName {
    SharedClientData, FittingBlob, Unknown;

    companion object {
        /** Matches the constant's name, ignoring case; null for any other name. */
        fun fromString(name: String): FileName? = values().firstOrNull { it.name.equals(name, ignoreCase = true) }
    }
}
