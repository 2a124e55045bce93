/*
 * Both directions match enum constants by name, and the outgoing map is keyed by each paired
 * device's serial number.
 */
package com.galvemex.mobilesdk.services.configuration.internal

import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.configuration.TapSensitivity
import com.galvemex.monitoring.MOTapSensitivity

/**
 * Conversions between TapSensitivity and the monitoring MOTapSensitivity, matched by name.
 */
internal class TapSensitivityExtension {
    companion object {
        /**
         * valueOf throws IllegalArgumentException if MOTapSensitivity has no constant of the same
         * name, and devices that share a serial number keep only the last entry.
         */
        fun Map<PairedDevice, TapSensitivity>.toMOTapSensitivity(): Map<String, MOTapSensitivity> =
            entries.associate { (device, sensitivity) -> device.serialNumber to MOTapSensitivity.valueOf(sensitivity.name) }

        /**
         * Returns null when TapSensitivity has no constant named like the monitoring value.
         */
        fun toTapSensitivity(sensitivity: MOTapSensitivity): TapSensitivity? =
            TapSensitivity.values().firstOrNull { it.name == sensitivity.name }
    }
}
