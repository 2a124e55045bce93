/*
 * Implements Configuring by forwarding each call to one MonitoringBridge. Arguments are converted
 * only where the types differ: paired devices become their mcDevice, and per-device maps are
 * turned into bridge models keyed as the conversion helpers define. No state is kept here apart
 * from the bridge, and results come back through the monitoring delegate rather than from these
 * methods.
 */
package com.galvemex.mobilesdk.services.configuration.internal

import android.os.Handler
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.configuration.TapSensitivity
import com.galvemex.mobilesdk.services.configuration.internal.TapSensitivityExtension.Companion.toMOTapSensitivity
import com.galvemex.mobilesdk.services.monitoring.internal.InfoDbGlueMonitoring
import com.galvemex.mobilesdk.services.monitoring.internal.MonitoringDelegate
import com.galvemex.monitoring.MonitoringBridge
import java.lang.ref.WeakReference
import java.util.Date

internal class ConfiguringImpl(
    monitoringDelegate: WeakReference<MonitoringDelegate>,
    handler: Handler,
    infoDbGlueMonitoring: InfoDbGlueMonitoring
) : Configuring {

    /**
     * The delegate is read once, here. If the weak reference is already cleared, the bridge is
     * built with null, and later changes to the reference do not reach it.
     */
    private var monitoringBridge: MonitoringBridge = MonitoringBridge(monitoringDelegate.get(), handler, infoDbGlueMonitoring)

    override fun storeDevicesForConfiguring(devices: Pair<PairedDevice?, PairedDevice?>) {
        // Either side of the pair may be null, for example with a single device, and then null is
        // passed in that slot.
        monitoringBridge.storeDevicesForMonitoring(
            devices.first?.mcDevice,
            devices.second?.mcDevice
        )
    }

    override fun readAvailableFeatures() {
        monitoringBridge.readAvailableFeatures()
    }

    override fun readAutoOnState() {
        monitoringBridge.readAutoonstate()
    }

    override fun writeAutoOnState(enabled: Boolean) {
        monitoringBridge.writeAutoonstate(enabled)
    }

    override fun readHfpSupportWideBandSpeech() {
        monitoringBridge.readHfpSupportWideBandSpeech()
    }

    override fun writeHfpSupportWideBandSpeech(enabled: Boolean) {
        monitoringBridge.writeHfpSupportWideBandSpeech(enabled)
    }

    override fun readDoubleTapControl() {
        monitoringBridge.readDoubleTapControl()
    }

    override fun writeDoubleTapControl(controls: Map<PairedDevice, DoubleTapControlModel>) {
        // Converted with toMODoubleTapControls, which keys each entry by the device's serial
        // number.
        monitoringBridge.writeDoubleTapControl(controls.toMODoubleTapControls())
    }

    override fun readTapSensitivity() {
        monitoringBridge.readTapSensitivity()
    }

    override fun writeTapSensitivity(sensitivities: Map<PairedDevice, TapSensitivity>) {
        // Converted with the toMOTapSensitivity extension before the bridge call.
        monitoringBridge.writeTapSensitivity(sensitivities.toMOTapSensitivity())
    }

    override fun readRendezvousId() {
        monitoringBridge.readRendezvousId()
    }

    override fun readActivityLoggingConsent() {
        monitoringBridge.readActivityDataConsentRecord()
    }

    override fun giveActivityLoggingConsent(
        dataStatementKey: Int,
        timestamp: Date
    ) {
        monitoringBridge.giveActivityDataConsent(dataStatementKey, timestamp)
    }

    override fun withdrawActivityLoggingConsent(
        dataStatementKey: Int,
        timestamp: Date
    ) {
        monitoringBridge.withdrawActivityDataConsent(dataStatementKey, timestamp)
    }

    override fun writeBootTimestamp() {
        monitoringBridge.writeBootTimestamp()
    }

    override fun disableIBeaconUntilNextReboot() {
        monitoringBridge.disableIBeaconUntilNextReboot()
    }
}
