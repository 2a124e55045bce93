// Stand-in for the native mobilecore library: Bluetooth pairing with the simulated hearing aids
// (it succeeds unless PairingService.simulatedFailure names a reason), and the device serializer
// that lets pairings survive a restart of the app.
package com.galvemex.mobilecore

import android.os.Handler
import org.json.JSONObject
import java.util.UUID

/** Answers on [handler]. */
class PairingService internal constructor(private val controller: MobileCoreController, private val handler: Handler) {
    enum class PairingFailedReason {
        Aborted, ConnectionFailed, OperationTimeout, RemoteNotPairable, RemotePairingLost, DeviceStateTestInProgress, Unknown,
        DeviceHearingSystemTypeCiBimodalHi, DeviceCrosIdentificationRxOrTx, PairingInProgress, DiscoveryInProgress, DiscoveredDeviceInvalid
    }

    interface PairingObserver {
        fun onDevicePaired(discoveredDevice: DiscoveredDevice, device: Device)
        fun onPairingFailed(discoveredDevice: DiscoveredDevice, reason: PairingFailedReason)
        /** After each device of the request has been reported. */
        fun onPairingFinished()
    }

    /** The request being paired; stop() clears it. */
    @Volatile
    private var request: Any? = null

    /** Pairs each device in turn; a stop() before they are reached aborts them. */
    fun pair(devices: List<DiscoveredDevice>, observer: PairingObserver) {
        val request = Any()
        this.request = request
        handler.post {
            devices.forEach {
                val failure = when {
                    this.request !== request -> PairingFailedReason.Aborted
                    simulatedFailure != null -> simulatedFailure
                    controller.configuration.blockBimodalDevices && it.descriptor.hearingSystemType == DeviceHearingSystemType.CiBimodalHi ->
                        PairingFailedReason.DeviceHearingSystemTypeCiBimodalHi
                    controller.mcBridge.hearingAids[it.descriptor.serialNumber] == null -> PairingFailedReason.ConnectionFailed
                    else -> null
                }
                if (failure == null) {
                    observer.onDevicePaired(it, controller.pairedDevice(UUID.randomUUID().toString(), it.record))
                } else {
                    observer.onPairingFailed(it, failure)
                }
            }
            if (this.request === request) this.request = null
            observer.onPairingFinished()
        }
    }

    fun stop() {
        request = null
    }

    /** The phone forgets the bond: a link that is up ends, and the next connect fails with PairingLost. */
    fun unpair(device: Device) {
        controller.mcBridge.removeBond(device.pairedDeviceHandle)
    }

    companion object {
        /**
         * Makes every pairing fail with this reason; null lets pairing succeed. A test sets it, or the
         * start through the system property palma.simulatedPairingFailure (a PairingFailedReason name).
         */
        @JvmStatic
        @Volatile
        var simulatedFailure: PairingFailedReason? = System.getProperty("palma.simulatedPairingFailure")?.let { PairingFailedReason.valueOf(it) }
    }
}

/** A paired device as a string the SDK stores, and back; deserializing restores the bond. */
class DeviceSerializer internal constructor(private val controller: MobileCoreController) {
    fun serialize(device: Device): String {
        val descriptor = device.descriptor as DeviceDescriptorImpl
        return descriptor.record.toJson()
            .put("binauralGroupId", descriptor.binauralGroupId)
            .put("pairedDeviceHandle", device.pairedDeviceHandle)
            .toString()
    }

    /** Null for a string serialize did not make. */
    fun deserialize(serialized: String): Device? = try {
        val json = JSONObject(serialized)
        controller.pairedDevice(json.getString("pairedDeviceHandle"), MCDiscoveredDevice.fromJson(json))
    } catch (exception: Exception) {
        null
    }
}
