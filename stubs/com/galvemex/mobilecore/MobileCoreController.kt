// Stand-in for the native mobilecore library: the core's entry point that the SDK configures, with
// the services it hands out (discovery, pairing, device serializer, analytics) and the logging and
// analytics plumbing that ConnectionManagerImpl uses.
package com.galvemex.mobilecore

import android.content.Context
import android.os.Bundle
import android.os.Handler
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/** Discovery and pairing answer on [handler]; the devices answer on the core's own thread. */
class MobileCoreController private constructor(
    handler: Handler,
    internal val logService: LogService,
    internal val configuration: MobileCoreConfiguration
) {
    data class MobileCoreConfiguration(
        val useFirmwareSimulationFiles: Boolean,
        val blockBimodalDevices: Boolean,
        val securityMode: Int,
        val deviceProvider: Any?
    )

    internal val mcBridge = MCBridge()
    internal val analyticsLogger = AnalyticsLoggerImpl()
    internal val transactionalityBugService = TransactionalityBugService()
    val analyticsLoggerService: AnalyticsLoggerService get() = analyticsLogger
    val deviceDiscoveryService = DeviceDiscoveryService(mcBridge, handler)
    val pairingService = PairingService(this, handler)
    val deviceSerializer = DeviceSerializer(this)

    /** Every device handed out, by paired device handle; one instance per handle. */
    private val devices = ConcurrentHashMap<String, DeviceImpl>()

    /** Bonds the hearing aid of the record under the handle and returns its device. */
    internal fun pairedDevice(handle: String, record: MCDiscoveredDevice): Device {
        mcBridge.bond(handle, record.serialNumber)
        return devices.getOrPut(handle) { DeviceImpl(this, handle, record) }
    }

    companion object {
        private var instance: MobileCoreController? = null

        val sharedInstance: MobileCoreController
            get() = checkNotNull(instance) { "MobileCoreController.configure() has not run." }

        fun configure(context: Context, handler: Handler, infoAccessPoint: InfoAccessPoint, logService: LogService, configuration: MobileCoreConfiguration) {
            instance = MobileCoreController(handler, logService, configuration)
        }

        /** Stops every device's connection thread and the core's thread. */
        fun dispose() {
            instance?.let { controller ->
                controller.devices.values.forEach { it.connectionManager.dispose() }
                controller.mcBridge.dispose()
            }
            instance = null
        }
    }
}

interface LogService {
    fun error(source: String?, message: String?)
    fun warning(source: String?, message: String?)
    fun info(source: String?, message: String?)
    fun debug(source: String?, message: String?)
}

class StringResultOrError(val value: String?, val error: String?)

interface AnalyticsLoggerService {
    fun registerObserver(observer: Observer)

    interface Observer {
        fun onAnalyticsLogger(event: String, params: Bundle)
    }
}

/** Hands each analytics event to the registered observers as a Bundle of strings. */
internal class AnalyticsLoggerImpl : AnalyticsLoggerService {
    private val observers = CopyOnWriteArraySet<AnalyticsLoggerService.Observer>()

    override fun registerObserver(observer: AnalyticsLoggerService.Observer) {
        observers.add(observer)
    }

    fun logEvent(event: String, params: HashMap<String, String>) {
        val bundle = Bundle().apply { params.forEach { (key, value) -> putString(key, value) } }
        observers.forEach { it.onAnalyticsLogger(event, bundle) }
    }
}

/** Remembers per serial number the last fitting id a device reported and whether it is affected. */
internal class TransactionalityBugService {
    data class FittingId(val time: Long, val counter: Int)

    private val fittings = ConcurrentHashMap<String, Pair<FittingId, Boolean>>()

    fun updateIsAffected(serialNumber: String, fittingId: FittingId, isAffected: Boolean) {
        fittings[serialNumber] = fittingId to isAffected
    }
}
