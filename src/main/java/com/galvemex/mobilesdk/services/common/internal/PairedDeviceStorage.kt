package com.galvemex.mobilesdk.services.common.internal

import android.content.SharedPreferences
import android.os.Handler
import com.galvemex.mobilecore.Device
import com.galvemex.mobilesdk.common.internal.TAG
import com.galvemex.mobilesdk.requiredinterface.Logger
import com.galvemex.mobilesdk.services.common.PairedDevice

/**
 * Keeps the paired devices in the SDK's preferences, one entry per serial number, so that they stay
 * paired across restarts of the app.
 */
internal class PairedDeviceStorage(
    private val preferences: SharedPreferences,
    private val serializer: MCPairedDeviceSerializer,
    private val logger: Logger,
    @Suppress("UNUSED_PARAMETER") handler: Handler
) {
    fun loadPairedDevices(): Set<PairedDevice> =
        preferences.all
            .filterKeys { it.startsWith(KEY_PREFIX) }
            .values
            .mapNotNull { (it as? String)?.let(serializer::deserialize) }
            .toSet()

    /**
     * Stores the device's current descriptor, replacing what was stored for its serial number.
     */
    fun addOrUpdatePairedDevice(mcDevice: Device) {
        logger.debug(TAG, "Store paired device ${mcDevice.descriptor.serialNumber}.")
        preferences.edit().putString(KEY_PREFIX + mcDevice.descriptor.serialNumber, serializer.serialize(mcDevice)).apply()
    }

    fun removePairedDevices(devices: Set<PairedDevice>) {
        logger.debug(TAG, "Remove paired devices ${devices.map { it.serialNumber }}.")
        preferences.edit().apply {
            devices.forEach { remove(KEY_PREFIX + it.serialNumber) }
        }.apply()
    }

    private companion object {
        const val KEY_PREFIX = "pairedDevice."
    }
}
