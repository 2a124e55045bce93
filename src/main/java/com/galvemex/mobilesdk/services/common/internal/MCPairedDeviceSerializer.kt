package com.galvemex.mobilesdk.services.common.internal

import android.os.Handler
import com.galvemex.mobilecore.Device
import com.galvemex.mobilecore.DeviceSerializer
import com.galvemex.mobilesdk.common.internal.TAG
import com.galvemex.mobilesdk.requiredinterface.Logger
import com.galvemex.mobilesdk.services.common.PairedDevice

/**
 * Turns a paired mobilecore device into the text that PairedDeviceStorage keeps, and that text back
 * into a PairedDevice attached to its restored mobilecore device.
 */
internal class MCPairedDeviceSerializer(
    private val mcSerializer: DeviceSerializer,
    private val logger: Logger,
    private val handler: Handler
) {
    fun serialize(mcDevice: Device): String = mcSerializer.serialize(mcDevice)

    /**
     * Null, after logging, for text that mobilecore cannot restore a device from.
     */
    fun deserialize(serialized: String): PairedDevice? {
        val mcDevice = mcSerializer.deserialize(serialized)
        if (mcDevice == null) {
            logger.warning(TAG, "Could not restore a paired device.")
            return null
        }
        return PairedDevice(mcDevice, logger, handler)
    }
}
