/*
 * Lists the configuration commands sent to the monitoring layer. Every method returns Unit, so
 * results are not returned here. Callers register a callback with the monitoring delegate first
 * and then call the matching method, as the boot timestamp and double tap code does.
 */
package com.galvemex.mobilesdk.services.configuration.internal

import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.configuration.TapSensitivity
import java.util.Date

internal interface Configuring {
    fun storeDevicesForConfiguring(devices: Pair<PairedDevice?, PairedDevice?>)
    fun readAvailableFeatures()
    fun readAutoOnState()
    fun writeAutoOnState(enabled: Boolean)
    fun readHfpSupportWideBandSpeech()
    fun writeHfpSupportWideBandSpeech(enabled: Boolean)
    fun readDoubleTapControl()
    fun writeDoubleTapControl(controls: Map<PairedDevice, DoubleTapControlModel>)
    fun readTapSensitivity()
    fun writeTapSensitivity(sensitivities: Map<PairedDevice, TapSensitivity>)
    fun readRendezvousId()
    fun readActivityLoggingConsent()
    fun giveActivityLoggingConsent(
        dataStatementKey: Int,
        timestamp: Date
    )
    fun withdrawActivityLoggingConsent(
        dataStatementKey: Int,
        timestamp: Date
    )
    fun writeBootTimestamp()
    fun disableIBeaconUntilNextReboot()
}
