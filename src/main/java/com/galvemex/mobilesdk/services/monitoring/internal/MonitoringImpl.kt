/*
 * Implements Monitoring by forwarding each call to a single MonitoringBridge built in the
 * constructor, adding no logic beyond unwrapping paired devices. The bridge is given the delegate,
 * the Android Handler and the info database glue. Most methods here return nothing and take no
 * handler, while readNextActivityLog and writeLastSeqNoFromCache pass a ResultHandler straight
 * through.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import android.os.Handler
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.monitoring.MOActivityLog
import com.galvemex.monitoring.MOInfoAccessPoint
import com.galvemex.monitoring.MonitoringBridge
import com.galvemex.monitoring.ResultHandler
import java.lang.ref.WeakReference

internal class MonitoringImpl constructor(
    monitoringDelegate: WeakReference<MonitoringDelegate>,
    handler: Handler,
    infoDbGlueMonitoring: InfoDbGlueMonitoring
) : Monitoring {

    /**
     * The weak reference is read once, here, so the bridge keeps whatever delegate existed at
     * construction, or null if it was already cleared. infoDbGlueMonitoring must also be a
     * MOInfoAccessPoint, or the cast throws ClassCastException and construction fails.
     */
    private var monitoringBridge: MonitoringBridge = MonitoringBridge(monitoringDelegate.get(), handler, infoDbGlueMonitoring as MOInfoAccessPoint)

    public override fun storeDevicesForMonitoring(devices: Pair<PairedDevice?, PairedDevice?>) {
        // Either side of the pair may be null, and a missing PairedDevice passes null in that
        // slot. The first and second slots keep their order.
        monitoringBridge.storeDevicesForMonitoring(devices.first?.mcDevice, devices.second?.mcDevice)
    }

    public override fun readAvailableFeatures() {
        monitoringBridge.readAvailableFeatures()
    }

    public override fun readAttachedPowerSource(serialNumbers: ArrayList<String>) {
        monitoringBridge.readAttachedPowerSource(serialNumbers)
    }

    public override fun readBatteryState() {
        monitoringBridge.readBatterystate()
    }

    public override fun readWearingTime() {
        monitoringBridge.readWearingtime()
    }

    public override fun readHiStateJson() {
        monitoringBridge.readHistateJson()
    }

    public override fun readSelfTestInfoJson() {
        monitoringBridge.readSelfTestInfoJson()
    }

    public override fun readBatteryStateJson() {
        monitoringBridge.readBatteryStateJson()
    }

    public override fun readErrorReportingJson() {
        monitoringBridge.readErrorReportingJson()
    }

    /**
     * maxSize is forwarded unchanged, and the map handed to handler may be null, as its type
     * allows.
     */
    public override fun readNextActivityLog(maxSize: Int, handler: ResultHandler<Map<String, MOActivityLog>?>) {
        monitoringBridge.readNextActivityLog(maxSize, handler)
    }

    public override fun writeLastSeqNoFromCache(handler: ResultHandler<Map<String, Boolean>?>) {
        monitoringBridge.writeLastSeqNoFromCache(handler)
    }

    public override fun markLastActivityLogAsRead() {
        monitoringBridge.markLastActivityLogAsRead()
    }

    public override fun readRogerLicenseInfo() {
        monitoringBridge.readRogerLicenseInfo()
    }

    public override fun measureImplantImpedances(serialNumbers: ArrayList<String>) {
        monitoringBridge.measureImplantImpedances(serialNumbers)
    }

    public override fun runImplantConditioning(serialNumbers: ArrayList<String>, durationMs: Short) {
        // Because durationMs is a Short, the longest conditioning that can be requested is 32767
        // ms, about 32.8 seconds. Negative values are not rejected at this level.
        monitoringBridge.runImplantConditioning(serialNumbers, durationMs)
    }

    /**
     * Takes no serial numbers, so at this level the cancel is not scoped to particular devices.
     */
    public override fun cancelImplantOperation() {
        monitoringBridge.cancelImplantOperation()
    }

    public override fun readImplantLockInfo(serialNumbers: ArrayList<String>) {
        monitoringBridge.readImplantLockInfo(serialNumbers)
    }

    public override fun readImplantIcsId(serialNumbers: ArrayList<String>) {
        monitoringBridge.readImplantIcsId(serialNumbers)
    }

    public override fun readImplantConfiguration(serialNumbers: ArrayList<String>) {
        monitoringBridge.readImplantConfiguration(serialNumbers)
    }
}
