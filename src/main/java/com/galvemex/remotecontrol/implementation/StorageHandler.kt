package com.galvemex.remotecontrol.implementation

import android.content.Context
import android.content.SharedPreferences
import com.galvemex.remotecontrol.BinauralOptionalDeviceSerial
import com.galvemex.remotecontrol.implementation.common.div
import java.io.File

/**
 * Storage handling related functions and constants.
 */
object StorageHandler {
    const val PREF_STORE_PREFIX = "com.galvemex.remotecontrol"
    private const val QUALIFICATION_SEPARATOR = "-"
    const val MIGRATED_REMOTE_CONTROL_VERSION_KEY = "MIGRATED_REMOTE_CONTROL_VERSION"

    /**
     * Get the serials separator separated qualified file store directory, creating it if missing.
     */
    fun getQualifiedFileStoreDirectory(
        serial: BinauralOptionalDeviceSerial,
        context: Context,
        prefStorePrefix: String,
    ): File {
        return (
            context.filesDir / prefQualification(serial, prefStorePrefix)
            ).apply {
            // mkdir returns false when the directory already exists. The result is ignored, so
            // repeated calls are harmless.
            mkdir()
        }
    }

    /**
     * Get the serials separator separated qualified remote control preference store.
     */
    fun getQualifiedPreferenceStore(
        serial: BinauralOptionalDeviceSerial,
        context: Context,
        prefStorePrefix: String,
    ): SharedPreferences {
        return context.getSharedPreferences(prefQualification(serial, prefStorePrefix), Context.MODE_PRIVATE)
    }

    /**
     * Get the serials separator separated preference qualification.
     */
    fun prefQualification(serial: BinauralOptionalDeviceSerial, prefStorePrefix: String): String {
        // For example, prefix "com.galvemex.remotecontrol" with serials "B12" and "a34" gives
        // "com.galvemex.remotecontrol.a34-B12".
        return prefStorePrefix + "." + serial.getOrderedString()
    }

    /**
     * Check if both sides are set by checking for blank.
     */
    fun BinauralOptionalDeviceSerial.bothSidesSet(): Boolean {
        // Blank counts as unset here, whereas getOrderedString only drops null sides.
        return !(this.leftValue.isNullOrBlank() || this.rightValue.isNullOrBlank())
    }

    /**
     * Check if at least one side is set by checking for blank.
     */
    fun atLeastOneSideSet(serial: BinauralOptionalDeviceSerial): Boolean {
        return !(serial.leftValue.isNullOrBlank() && serial.rightValue.isNullOrBlank())
    }

    /**
     * Return the serials separator separated serials.
     */
    fun BinauralOptionalDeviceSerial.getOrderedString(): String {
        // Case-insensitive sorting makes the name independent of which side holds which serial.
        // Null sides are dropped, so a single serial gets no separator.
        return listOfNotNull(
            this.leftValue,
            this.rightValue,
        ).sortedWith(String.CASE_INSENSITIVE_ORDER).joinToString(QUALIFICATION_SEPARATOR)
    }

    /**
     * Get remote control preference storage.
     */
    fun Context.getRemoteControlPreferenceStorage(): SharedPreferences {
        // This uses the bare prefix, which keeps it apart from the per-device stores that append
        // ".serials".
        return this.getSharedPreferences(PREF_STORE_PREFIX, Context.MODE_PRIVATE)
    }
}
