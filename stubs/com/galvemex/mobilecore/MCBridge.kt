// Stand-in for the native mobilecore library: the native bridge behind MobileCoreController.mcBridge,
// its records, and the simulated hearing aids it talks to (left and right of one binaural group and
// a spare left aid of the group, read from the class-path resource /simulated_hearing_aids.json,
// with the device objects that each aid holds, such as its health logs).
package com.galvemex.mobilecore

import android.os.Handler
import android.os.HandlerThread
import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.DeviceObject
import com.galvemex.communicationtypes.generated.DeviceObjectId
import com.galvemex.communicationtypes.generated.createFrom
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

internal enum class MCConnectionMode { STANDARD, HIGH_THROUGHPUT, BACKGROUND }

internal enum class MCConfidentialityLevel { HEALTH_DATA }

internal enum class MCIntegrityLevel { PERSISTENT_DENIAL_OF_SERVICE }

internal enum class MCConnectionFailedReason {
    FAILED, CANCELLED, INVALID_STATE, INCOMPATIBLE_PROTOCOL, PAIRING_LOST, REMOTE_PAIRING_LOST, BLUETOOTH_ADAPTER_TURNED_OFF,
    INSUFFICIENT_APP_PERMISSIONS, DEVICE_HEARING_SYSTEM_TYPE_CI_BIMODAL_HI, DEVICE_CROS_IDENTIFICATION_RX_OR_TX
}

internal enum class MCDisconnectReason { REMOTE_TERMINATED, LOCAL_TERMINATED, OVERRULED }

internal class MCConnectionObject(
    val clientId: Int,
    val serverLockTimeOut: Short,
    val atomicAccessTimeOut: Short,
    val confidentialityLevel: MCConfidentialityLevel,
    val integrityLevel: MCIntegrityLevel
)

internal class MCOpenOptions(
    val connectionMode: MCConnectionMode?,
    val totalTimeout: Int,
    val perConnectTimeout: Int,
    val forceEncryption: Boolean,
    val hasConnectionObject: Boolean,
    val exclusiveConnection: Boolean,
    val connectionObject: MCConnectionObject?,
    val connectionId: String
)

internal class MCTransactionalityBugInfo(val fittingIdTime: Long, val fittingIdCounter: Int, val transactionalityBugAffected: Boolean)

internal interface MCConnectionObserver {
    fun onConnectFailed(deviceHandle: String?, reason: MCConnectionFailedReason?)
    fun onConnecting(deviceHandle: String?)
    fun onConnectSuccess(deviceHandle: String?, mcDiscoveredDevice: MCDiscoveredDevice?, transactionalityBugInfo: MCTransactionalityBugInfo?)
    fun onDisconnected(deviceHandle: String?, reason: MCDisconnectReason?)
}

/** What a hearing aid advertises about itself; also the stored form of a pairing. */
internal class MCDiscoveredDevice(
    val serialNumber: String,
    val bluetoothName: String,
    val productId: String,
    val fittingSide: HDSide,
    val contraSerialNumber: String?,
    val binauralGroupId: Int?,
    val hearingSystemType: DeviceHearingSystemType,
    val crosIdentification: DeviceCrosIdentification,
    val mainBrand: Int,
    val privateLabel: DevicePrivateLabel,
    val distributor: DeviceDistributor,
    val fittingType: DeviceFittingType,
    val deviceLabel: String,
    val samMajorVersion: Int,
    val samMinorVersion: Int
) {
    fun toJson(): JSONObject = JSONObject()
        .put("serialNumber", serialNumber).put("bluetoothName", bluetoothName).put("productId", productId)
        .put("side", fittingSide.name).put("contraSerialNumber", contraSerialNumber).put("binauralGroupId", binauralGroupId)
        .put("hearingSystemType", hearingSystemType.name).put("crosIdentification", crosIdentification.name)
        .put("mainBrand", mainBrand).put("privateLabel", privateLabel.name).put("distributor", distributor.name)
        .put("fittingType", fittingType.name).put("deviceLabel", deviceLabel)
        .put("samMajorVersion", samMajorVersion).put("samMinorVersion", samMinorVersion)

    companion object {
        /** Reads toJson's form and the data file's; absent optional keys are null (deviceLabel: the Bluetooth name). */
        fun fromJson(json: JSONObject, contraSerialNumber: String? = json.optString("contraSerialNumber").ifEmpty { null }) =
            MCDiscoveredDevice(
                json.getString("serialNumber"),
                json.getString("bluetoothName"),
                json.getString("productId"),
                json.enum("side"),
                contraSerialNumber,
                if (json.has("binauralGroupId")) json.getInt("binauralGroupId") else null,
                json.enum("hearingSystemType"),
                json.enum("crosIdentification"),
                json.getInt("mainBrand"),
                json.enum("privateLabel"),
                json.enum("distributor"),
                json.enum("fittingType"),
                json.optString("deviceLabel", json.getString("bluetoothName")),
                json.getInt("samMajorVersion"),
                json.getInt("samMinorVersion")
            )

        private inline fun <reified E : Enum<E>> JSONObject.enum(key: String): E =
            enumValues<E>().first { it.name.equals(getString(key), ignoreCase = true) }
    }
}

/** One simulated hearing aid: its record, its link to the phone, an in-memory object table and files. */
internal class SimulatedHearingAid(val record: MCDiscoveredDevice, private val spare: Boolean) {
    /** A spare aid is on only while -Dpalma.spareHearingAid=on; the others always are. */
    val isSwitchedOn get() = !spare || System.getProperty("palma.spareHearingAid") == "on"

    /** The connection observer of the phone while the link is up. */
    @Volatile
    var link: MCConnectionObserver? = null
    var connectionMode: MCConnectionMode? = null

    /** Object id to its content: the whole object under null, array elements under their index. */
    private val objects = mutableMapOf<Int, MutableMap<Int?, ByteArray>>()
    private val files = mutableMapOf<FileName, ByteArray>()

    /** Null when the object, or one of the requested elements, was never written. */
    @Synchronized
    fun read(request: ObjectRequest): ObjectResponse? {
        val elements = objects[request.id.id] ?: return null
        val context = request.context
        val content = if (context == null) {
            elements[null] ?: return null
        } else {
            (context.offset until context.offset + context.count).fold(ByteArray(0)) { content, index ->
                content + (elements[index] ?: return null)
            }
        }
        return ObjectResponse(request.id, context, ObjectPayload(content))
    }

    /** An array write splits the payload evenly over the elements of its context. */
    @Synchronized
    fun write(message: ObjectMessage) {
        val elements = objects.getOrPut(message.objectId.id) { mutableMapOf() }
        val content = message.payload.content
        val context = message.context
        if (context == null) {
            elements[null] = content.copyOf()
        } else {
            repeat(context.count) { index ->
                val size = content.size / context.count
                elements[context.offset + index] = content.copyOfRange(index * size, (index + 1) * size)
            }
        }
    }

    /**
     * Writes the objects of the data file's "objects" block: each is named by its id's raw name and
     * given in the form of its DeviceObject class; an array object's elements go to their indexes.
     */
    fun load(objects: JSONObject) = objects.keys().forEach { name ->
        val id = ObjectId(DeviceObjectId.createFrom(name).value)
        val type = Class.forName("com.galvemex.communicationtypes.generated.${name}DeviceObject")
        val deviceObject = Json.decodeFromString(serializer(type), objects.getJSONObject(name).toString()) as DeviceObject
        if (deviceObject is ArrayDeviceObject<*>) deviceObject.content.forEachIndexed { index, element ->
            write(ObjectMessage(id, ArrayContext(deviceObject.selector.offset + index, 1), ObjectPayload(element.serialize().toByteArray())))
        } else {
            write(ObjectMessage(id, null, ObjectPayload(deviceObject.serialize().toByteArray())))
        }
    }

    /** Null for FileName.Unknown; a file never written is empty. */
    @Synchronized
    fun readFile(fileName: FileName): ByteArray? = if (fileName == FileName.Unknown) null else files[fileName] ?: ByteArray(0)

    /** Writes length bytes of data at start; replace drops the old content first. False for FileName.Unknown. */
    @Synchronized
    fun writeFile(fileName: FileName, data: ByteArray, start: Int, length: Int, replace: Boolean): Boolean {
        if (fileName == FileName.Unknown) return false
        val file = if (replace) ByteArray(0) else files[fileName] ?: ByteArray(0)
        files[fileName] = file.copyOf(maxOf(file.size, start + length)).also { data.copyInto(it, start, 0, length) }
        return true
    }
}

/**
 * The native core: holds the phone's bonds (paired device handle to serial number) and the links to
 * the simulated hearing aids. Everything the devices answer arrives on the core's own thread.
 */
internal class MCBridge {
    private val thread = HandlerThread("MobileCore").apply { start() }
    val handler = Handler(thread.looper)

    /** The hearing aids in range, by serial number. */
    val hearingAids: Map<String, SimulatedHearingAid> = loadHearingAids()
    private val bonds = ConcurrentHashMap<String, String>()

    /** Connects to an aid that is off, by handle: they wait until cancelled. */
    private val waitingConnects = ConcurrentHashMap<String, MCConnectionObserver>()

    fun bond(handle: String, serialNumber: String) {
        bonds[handle] = serialNumber
    }

    /** A link that is up ends with the bond. */
    fun removeBond(handle: String) {
        handler.post {
            dropLink(handle, MCDisconnectReason.REMOTE_TERMINATED)
            bonds.remove(handle)
        }
    }

    /** The bonded hearing aid of the handle while its link is up. */
    fun connectedAid(handle: String): SimulatedHearingAid? = bonds[handle]?.let { hearingAids[it] }?.takeIf { it.link != null }

    fun connectDevice(handle: String, productId: String, side: Byte, options: MCOpenOptions, observer: MCConnectionObserver) {
        handler.post {
            val serialNumber = bonds[handle]
            val aid = serialNumber?.let { hearingAids[it] }
            when {
                serialNumber == null -> observer.onConnectFailed(handle, MCConnectionFailedReason.PAIRING_LOST)
                aid == null -> observer.onConnectFailed(handle, MCConnectionFailedReason.FAILED)
                !aid.isSwitchedOn -> {
                    observer.onConnecting(handle)
                    waitingConnects[handle] = observer
                }
                else -> {
                    observer.onConnecting(handle)
                    aid.connectionMode = options.connectionMode
                    aid.link = observer
                    observer.onConnectSuccess(handle, aid.record, null)
                }
            }
        }
    }

    /** unpair also drops the bond. */
    fun disconnectDevice(handle: String, side: Byte, unpair: Boolean) {
        handler.post {
            waitingConnects.remove(handle)?.onConnectFailed(handle, MCConnectionFailedReason.CANCELLED)
            dropLink(handle, MCDisconnectReason.LOCAL_TERMINATED)
            if (unpair) bonds.remove(handle)
        }
    }

    fun changeConnectionMode(handle: String, mode: MCConnectionMode?) {
        handler.post { bonds[handle]?.let { hearingAids[it] }?.connectionMode = mode }
    }

    /** The hearing aid restarts, so its link ends from the device's side. */
    fun reboot(handle: String) {
        handler.post { dropLink(handle, MCDisconnectReason.REMOTE_TERMINATED) }
    }

    fun dispose() {
        thread.quitSafely()
    }

    private fun dropLink(handle: String, reason: MCDisconnectReason) {
        val aid = bonds[handle]?.let { hearingAids[it] } ?: return
        val link = aid.link ?: return
        aid.link = null
        link.onDisconnected(handle, reason)
    }

    /** Without a contraSerialNumber in the file, a device's contra is the device of the other side. */
    private fun loadHearingAids(): Map<String, SimulatedHearingAid> {
        val text = MCBridge::class.java.getResourceAsStream("/simulated_hearing_aids.json")!!.bufferedReader().use { it.readText() }
        val devices = JSONObject(text).getJSONArray("devices").let { array: JSONArray -> List(array.length()) { array.getJSONObject(it) } }
        return devices.associate { device ->
            val contra = devices.firstOrNull { it.getString("side") != device.getString("side") }?.getString("serialNumber")
            val record = MCDiscoveredDevice.fromJson(device, device.optString("contraSerialNumber").ifEmpty { contra })
            record.serialNumber to SimulatedHearingAid(record, device.optBoolean("spare")).apply { device.optJSONObject("objects")?.let(::load) }
        }
    }
}
