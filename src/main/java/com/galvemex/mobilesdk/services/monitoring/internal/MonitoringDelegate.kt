/*
 * Receives per-device result maps from the monitoring bridge and forwards each one to the Android
 * handler through asyncCond, wrapped in a task or action object that also holds this delegate.
 * Callers first register a result callback with one of the add methods. The bridge later calls the
 * matching did method, and the task it posts gets this delegate and with it the callback lists,
 * device maps and change listeners held here. A non-empty callback list is what the is methods
 * report as an operation in progress, and clearAll resets every list, the device caches and the
 * listeners together. The two send helpers turn an optional success value and an optional error
 * list into a single AsyncResult for one callback.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import android.os.Handler

import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.internal.asyncCond
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.configuration.ActivityLoggingConsent
import com.galvemex.mobilesdk.services.configuration.AutoOnState
import com.galvemex.mobilesdk.services.configuration.HfpWideBandState
import com.galvemex.mobilesdk.services.configuration.TapSensitivity
import com.galvemex.mobilesdk.services.configuration.internal.AutoOnStateChangeListener
import com.galvemex.mobilesdk.services.configuration.internal.DoubleTapControlChangeListener
import com.galvemex.mobilesdk.services.configuration.internal.DoubleTapControlModel
import com.galvemex.mobilesdk.services.configuration.internal.HfpWideBandStateChangeListener
import com.galvemex.mobilesdk.services.configuration.internal.TapSensitivityChangeListener
import com.galvemex.mobilesdk.services.monitoring.RogerLicenseInfo
import com.galvemex.mobilesdk.services.monitoring.WearingTime
import com.galvemex.monitoring.MOActivityLog
import com.galvemex.monitoring.MOAttachedPowerSource
import com.galvemex.monitoring.MOAutoonstate
import com.galvemex.monitoring.MOBatterystate
import com.galvemex.monitoring.MOCountryCode
import com.galvemex.monitoring.MODeviceActivityDataConsentRecord
import com.galvemex.monitoring.MODeviceActivityDataConsentWriteResult
import com.galvemex.monitoring.MODeviceFeature
import com.galvemex.monitoring.MODeviceImplantConditioningResults
import com.galvemex.monitoring.MODeviceImplantImpedancesMeasurementResults
import com.galvemex.monitoring.MODeviceResult
import com.galvemex.monitoring.MODeviceRogerLicenseInfo
import com.galvemex.monitoring.MODeviceTapSensitivityResponse
import com.galvemex.monitoring.MODoubleTapControl
import com.galvemex.monitoring.MOFeature
import com.galvemex.monitoring.MOHfpSupportWideBandSpeech
import com.galvemex.monitoring.MOImplantConfiguration
import com.galvemex.monitoring.MOImplantIcsId
import com.galvemex.monitoring.MOImplantLockInfo
import com.galvemex.monitoring.MOJsonString
import com.galvemex.monitoring.MOLastReadChargingPeriodSeqNo
import com.galvemex.monitoring.MOLastReadIntervalLoggingSeqNo
import com.galvemex.monitoring.MORendezvousId
import com.galvemex.monitoring.MOWearingtime
import com.galvemex.monitoring.MonitoringBridge

/**
 * Internal implementation of the [MonitoringBridge.MonitoringDelegate]
 * This wrapper is here to forward the received results of each operation to the registered callbacks
 */
internal class MonitoringDelegate(private val handler: Handler) : MonitoringBridge.MonitoringDelegate {

    /**
     * Pending callbacks for adding devices. This list and the next two hold non-null functions,
     * while every list after them accepts null entries, and a null entry still makes a list
     * non-empty. The lists are internal and mutable, so other code in the module can read and
     * clear them, and clearAll empties all thirty at once.
     */
    internal val addDeviceResultCallbacks = arrayListOf<(AsyncResult<Map<PairedDevice, MODeviceResult>, SMError>) -> Unit>()
    internal val readFeatureStatesResultCallbacks = arrayListOf<(AsyncResult<Map<PairedDevice, MODeviceFeature>, SMError>) -> Unit>()
    internal val readAttachedPowerSourceResultCallbacks =
        arrayListOf<(AsyncResult<Map<PairedDevice, MOAttachedPowerSource>, SMError>) -> Unit>()
    /**
     * Battery results map each device to an Int that may be null, so a callback must handle a
     * device that is present in the map with no value.
     */
    internal val readBatteryResultCallbacks = arrayListOf<((AsyncResult<Map<PairedDevice, Int?>, SMError>) -> Unit)?>()
    internal val readWearingTimeResultCallbacks = arrayListOf<((AsyncResult<Map<PairedDevice, WearingTime>, SMError>) -> Unit)?>()
    /**
     * Rendezvous id, HI state and the three JSON reads all deliver Map<PairedDevice, String>.
     * Their callbacks therefore share one type, and a callback added to the wrong list still
     * compiles.
     */
    internal val readRendezvousIdResultCallbacks = arrayListOf<((AsyncResult<Map<PairedDevice, String>, SMError>) -> Unit)?>()
    internal val readHiStateResultCallbacks = arrayListOf<((AsyncResult<Map<PairedDevice, String>, SMError>) -> Unit)?>()
    internal val readSelfTestInfoJsonResultCallbacks = arrayListOf<((AsyncResult<Map<PairedDevice, String>, SMError>) -> Unit)?>()
    internal val readBatteryStateJsonResultCallbacks = arrayListOf<((AsyncResult<Map<PairedDevice, String>, SMError>) -> Unit)?>()
    internal val readErrorReportingJsonResultCallbacks = arrayListOf<((AsyncResult<Map<PairedDevice, String>, SMError>) -> Unit)?>()
    internal val readAutoOnEnableStateCallbacks = arrayListOf<((AsyncResult<Map<PairedDevice, AutoOnState>, SMError>) -> Unit)?>()
    /**
     * Write operations such as this toggle report only success or failure, as AsyncResult<Unit,
     * SMError>, with no per-device value.
     */
    internal val toggleAutoOnStateCallbacks = arrayListOf<((AsyncResult<Unit, SMError>) -> Unit)?>()
    internal val readHfpWideBandEnableStateCallbacks = arrayListOf<((AsyncResult<Map<PairedDevice, HfpWideBandState>, SMError>) -> Unit)?>()
    internal val toggleHfpWideBandStateCallbacks = arrayListOf<((AsyncResult<Unit, SMError>) -> Unit)?>()
    internal val readDoubleTapControlCallbacks = arrayListOf<((AsyncResult<Map<PairedDevice, DoubleTapControlModel>, SMError>) -> Unit)?>()
    internal val updateDoubleTapControlCallbacks = arrayListOf<((AsyncResult<Unit, SMError>) -> Unit)?>()
    internal val markActivityLogCallbacks = arrayListOf<((AsyncResult<Unit, SMError>) -> Unit)?>()
    internal val readTapSensitivityCallbacks = arrayListOf<((AsyncResult<Map<PairedDevice, TapSensitivity?>, SMError>) -> Unit)?>()
    internal val readRogerLicenseInfoCallbacks = arrayListOf<((AsyncResult<Map<PairedDevice, RogerLicenseInfo>, SMError>) -> Unit)?>()
    internal val readActivityDataConsentCallbacks = arrayListOf<((AsyncResult<Map<PairedDevice, ActivityLoggingConsent>, SMError>) -> Unit)?>()
    internal val giveActivityDataConsentCallbacks = arrayListOf<((AsyncResult<Unit, SMError>) -> Unit)?>()
    internal val withdrawActivityDataConsentCallbacks = arrayListOf<((AsyncResult<Unit, SMError>) -> Unit)?>()
    internal val updateTapSensitivityCallbacks = arrayListOf<((AsyncResult<Unit, SMError>) -> Unit)?>()
    internal val writeBootTimestampCallbacks = arrayListOf<((AsyncResult<Unit, SMError>) -> Unit)?>()
    internal val disableIBeaconUntilNextRebootCallbacks = arrayListOf<((AsyncResult<Unit, SMError>) -> Unit)?>()
    internal val measureImplantImpedancesCallbacks = arrayListOf<((AsyncResult<Map<PairedDevice, ArrayList<ArrayList<Int>>>, SMError>) -> Unit)?>()
    /**
     * Stop results carry a Boolean per device, unlike the other writes, which report only Unit.
     */
    internal val stopImplantOperationCallbacks = arrayListOf<((AsyncResult<Map<PairedDevice, Boolean>, SMError>) -> Unit)?>()
    internal val readImplantLockInfoCallbacks = arrayListOf<((AsyncResult<Map<PairedDevice, MOImplantLockInfo>, SMError>) -> Unit)?>()
    internal val readImplantIcsIdCallbacks = arrayListOf<((AsyncResult<Map<PairedDevice, MOImplantIcsId>, SMError>) -> Unit)?>()
    internal val readImplantConfigurationCallbacks = arrayListOf<((AsyncResult<Map<PairedDevice, MOImplantConfiguration>, SMError>) -> Unit)?>()

    // Cached actual value for future comparison
    internal val actualMonitoredDevices = arrayListOf<String>()
    /**
     * Maps String keys, the kind used in the bridge's result maps, to the PairedDevice keys that
     * registered callbacks expect. It is public and mutable. isAddingDevice compares its size with
     * actualMonitoredDevices, so an entry added here before the matching actual entry makes an add
     * appear to be in progress.
     */
    var monitoredDevices = mutableMapOf<String, PairedDevice>()
    /**
     * Null means no feature sets are cached, and clearAll sets it back to null.
     * isMissingFeatureForDevice takes its map as a parameter rather than reading this field, so
     * callers must pass the map in.
     */
    var devicesFeatures: MutableMap<PairedDevice, MODeviceFeature>? = null
    /**
     * Each listener slot holds at most one listener. The set methods below replace any earlier
     * one, and clearAll sets all four to null.
     */
    internal var autoOnChangedListener: AutoOnStateChangeListener? = null
    internal var hfpWideBandChangedListener: HfpWideBandStateChangeListener? = null
    internal var doubleTapControlChangedListener: DoubleTapControlChangeListener? = null
    internal var tapSensitivityChangeListener: TapSensitivityChangeListener? = null

    /**
     * Every did method that has work to do follows this shape: wrap the raw String-keyed results
     * and this delegate in a task object and post it with asyncCond on the handler given to the
     * constructor. The argument order differs between task classes, results first here and
     * delegate first in others, so check each constructor when adding a new one.
     */
    override fun didAddDevice(results: MutableMap<String, MODeviceResult>) {
        handler.asyncCond(DidAddDeviceAction(results, this))
    }

    /**
     * The no-op overrides declare nullable maps, while the forwarding ones declare non-null maps.
     * Kotlin checks non-null parameters on entry, so a null passed from the bridge to a forwarding
     * method throws before anything is posted. Country code results, like those of the other no-op
     * methods, are simply dropped.
     */
    override fun didReadCountryCode(p0: MutableMap<String, MOCountryCode>?) {
        //no-op
    }

    override fun didReadAvailableFeatures(results: MutableMap<String, MODeviceFeature>) {
        handler.asyncCond(DidReadAvailableFeaturesTask(this, results))
    }

    override fun didReadAttachedPowerSource(results: MutableMap<String, MOAttachedPowerSource>) {
        handler.asyncCond(DidReadAttachedPowerSourceTask(this, results))
    }

    /**
     * Results arrive as MOBatterystate per String key, while battery callbacks take Int? per
     * PairedDevice. This method does no conversion itself; it only posts the raw map.
     */
    override fun didReadBatteryState(results: MutableMap<String, MOBatterystate>) {
        handler.asyncCond(DidReadBatteryStateTask(this, results))
    }

    override fun didReadWearingtime(results: MutableMap<String, MOWearingtime>) {
        handler.asyncCond(MonitoringDelegateDidReadWearingtime(results, this))
    }

    /**
     * The JSON form of wearing time is ignored; only didReadWearingtime above posts work.
     */
    override fun didReadWearingtimeJson(results: MutableMap<String, MOJsonString>?) {
        // no-op
    }

    override fun didReadRendezvousId(results: MutableMap<String, MORendezvousId>) {
        handler.asyncCond(DidReadRendezvousId(results, this))
    }

    override fun didReadHistateJson(results: MutableMap<String, MOJsonString>) {
        handler.asyncCond(DidReadHistateJson(results, this))
    }

    override fun didReadSelfTestInfoJson(results: MutableMap<String, MOJsonString>) {
        handler.asyncCond(MonitoringDelegateDidReadSelfTestInfoJson(results, this))
    }

    override fun didReadBatteryStateJson(results: MutableMap<String, MOJsonString>) {
        handler.asyncCond(DidReadBatteryStateJsonTask(this, results))
    }

    override fun didReadErrorReportingJson(results: MutableMap<String, MOJsonString>) {
        handler.asyncCond(DidReadErrorReportingJson(results, this))
    }

    /**
     * This and the following sequence-number, activity-log and string methods that hold only a
     * no-op comment drop their results. A bridge call to any of them completes nothing registered
     * here.
     */
    override fun didReadLastReadIntervalLoggingSeqNo(results: MutableMap<String, MOLastReadIntervalLoggingSeqNo>?) {
        //no-op
    }

    override fun didReadLastReadChargingPeriodSeqNo(results: MutableMap<String, MOLastReadChargingPeriodSeqNo>?) {
        //no-op
    }

    override fun didWriteLastReadSeqNo(p0: MutableMap<String, Boolean>?) {
        //no-op
    }

    override fun didWriteLastReadIntervalLoggingSeqNo(results: MutableMap<String, MOLastReadIntervalLoggingSeqNo>?) {
        //no-op
    }

    override fun didWriteLastReadChargingPeriodSeqNo(results: MutableMap<String, MOLastReadChargingPeriodSeqNo>?) {
        //no-op
    }

    override fun didReadActivityLog(results: MutableMap<String, MOActivityLog>?) {
        //no-op
    }

    override fun didReadIntervalLoggingActivityLog(results: MutableMap<String, MOActivityLog>?) {
        //no-op
    }

    override fun didReadChargingPeriodActivityLog(results: MutableMap<String, MOActivityLog>?) {
        //no-op
    }

    /**
     * Mark-as-read reports MODeviceResult per key, while callbacks registered through
     * addMarkActivityLogAsReadCallback take only AsyncResult<Unit, SMError>.
     */
    override fun didMarkLastActivityLogAsRead(results: MutableMap<String, MODeviceResult>) {
        handler.asyncCond(DidMarkLastActivityLogAsReadAction(results, this))
    }

    override fun didReadAutoonState(results: MutableMap<String, MOAutoonstate>) {
        handler.asyncCond(DidReadAutoonStateTask(this, results))
    }

    /**
     * A write reports MOAutoonstate per key, the same type a read reports, yet callbacks in
     * toggleAutoOnStateCallbacks receive only Unit on success.
     */
    override fun didWriteAutoonState(results: MutableMap<String, MOAutoonstate>) {
        handler.asyncCond(MonitoringDelegateDidWriteAutoonState(results, this))
    }

    override fun didReadHfpSupportWideBandSpeech(results: MutableMap<String, MOHfpSupportWideBandSpeech>) {
        handler.asyncCond(DidReadHfpSupportWideBandSpeech(results, this))
    }

    override fun didWriteHfpSupportWideBandSpeech(results: MutableMap<String, MOHfpSupportWideBandSpeech>) {
        handler.asyncCond(MonitoringDelegateDidWriteHfpSupportWideBandSpeechCallback(results, this))
    }

    override fun didReadDoubleTapControl(results: MutableMap<String, MODoubleTapControl>) {
        handler.asyncCond(DidReadDoubleTapControlTask(this, results))
    }

    override fun didWriteDoubleTapControl(results: MutableMap<String, MODoubleTapControl>) {
        handler.asyncCond(MonitoringDelegateDidWriteDoubleTapControlCallback(results, this))
    }

    override fun didReadTapSensitivity(results: MutableMap<String, MODeviceTapSensitivityResponse>) {
        handler.asyncCond(MonitoringDelegateDidReadTapSensitivity(results, this))
    }

    override fun didWriteTapSensitivity(results: MutableMap<String, MODeviceTapSensitivityResponse>) {
        handler.asyncCond(MonitoringDelegateDidWriteTapSensitivityCallback(results, this))
    }

    override fun didReadRogerLicenseInfo(results: MutableMap<String, MODeviceRogerLicenseInfo>) {
        handler.asyncCond(MonitoringDelegateDidReadRogerLicenseInfo(results, this))
    }

    override fun didReadActivityDataConsentRecord(results: MutableMap<String, MODeviceActivityDataConsentRecord>) {
        handler.asyncCond(DidReadActivityDataConsentRecordTask(this, results))
    }

    /**
     * Give and withdraw receive the same result type but post different task classes. Each has its
     * own callback list: giveActivityDataConsentCallbacks or withdrawActivityDataConsentCallbacks.
     */
    override fun didGiveActivityDataConsentRecord(results: MutableMap<String, MODeviceActivityDataConsentWriteResult>) {
        handler.asyncCond(DidGiveActivityDataConsentRecordAction(results, this))
    }

    override fun didWithdrawActivityDataConsentRecord(results: MutableMap<String, MODeviceActivityDataConsentWriteResult>) {
        handler.asyncCond(MonitoringDelegateDidWithdrawActivityDataConsentRecord(results, this))
    }

    /**
     * Implant conditioning has no callback list here, so its results are dropped. Impedance
     * measurement, cancel and the implant reads below are all forwarded.
     */
    override fun didRunImplantConditioning(results: MutableMap<String, MODeviceImplantConditioningResults>?) {
        //no-op
    }

    override fun didDisableIBeaconUntilNextReboot(results: MutableMap<String, MODeviceResult>) {
        handler.asyncCond(DidDisableIBeaconUntilNextRebootAction(results, this))
    }

    override fun onStringReceived(results: String?) {
        //no-op
    }

    override fun didWriteBootTimestamp(results: MutableMap<String, MODeviceResult>) {
        handler.asyncCond(MonitoringDelegateDidWriteBootTimestampCallback(results, this))
    }

    override fun didMeasureImplantImpedances(results: MutableMap<String, MODeviceImplantImpedancesMeasurementResults>) {
        handler.asyncCond(DidMeasureImplantImpedancesAction(results, this))
    }

    /**
     * Cancel results go with stopImplantOperationCallbacks and its Map<PairedDevice, Boolean>
     * type. The names differ: didCancel here, but stop in the add and is methods.
     */
    override fun didCancelImplantOperation(results: MutableMap<String, MODeviceResult>) {
        handler.asyncCond(DidCancelImplantOperationAction(results, this))
    }

    override fun didReadImplantLockInfo(results: MutableMap<String, MOImplantLockInfo>) {
        handler.asyncCond(DidReadImplantLockInfo(results, this))
    }

    override fun didReadImplantIcsId(results: MutableMap<String, MOImplantIcsId>) {
        handler.asyncCond(DidReadImplantIcsId(results, this))
    }

    override fun didReadImplantConfiguration(results: MutableMap<String, MOImplantConfiguration>) {
        handler.asyncCond(DidReadImplantConfiguration(results, this))
    }

    /**
     * Setting a listener replaces any earlier one. This class has no remove method, so clearAll is
     * the only way back to null.
     */
    fun setAutoOnStateChangeListener(autoOnStateChangeListener: AutoOnStateChangeListener) {
        autoOnChangedListener = autoOnStateChangeListener
    }

    fun setHfpWideBandStateChangeListener(hfpWideBandStateChangeListener: HfpWideBandStateChangeListener) {
        hfpWideBandChangedListener = hfpWideBandStateChangeListener
    }

    fun setDoubleTapControlChangeListener(doubleTapControlChangeListener: DoubleTapControlChangeListener) {
        doubleTapControlChangedListener = doubleTapControlChangeListener
    }

    fun setTapSensitivityChangeListener(tapSensitivityChangeListener: TapSensitivityChangeListener) {
        this.tapSensitivityChangeListener = tapSensitivityChangeListener
    }

    /**
     * Each add method appends without checking for duplicates, so adding the same function twice
     * stores it twice in the list. The lists are plain ArrayLists with no locking of their own.
     */
    fun addAddDeviceResultCallback(resultsCallback: (AsyncResult<Map<PairedDevice, MODeviceResult>, SMError>) -> Unit) {
        addDeviceResultCallbacks.add(resultsCallback)
    }

    fun addReadFeatureStatesResultCallback(resultsCallback: (AsyncResult<Map<PairedDevice, MODeviceFeature>, SMError>) -> Unit) {
        readFeatureStatesResultCallbacks.add(resultsCallback)
    }

    fun addReadAttachedPowerSourceResultCallback(resultsCallback: (AsyncResult<Map<PairedDevice, MOAttachedPowerSource>, SMError>) -> Unit) {
        readAttachedPowerSourceResultCallbacks.add(resultsCallback)
    }

    /**
     * From here on the add methods accept null. A null entry still counts for the matching is
     * method, so adding null here makes isReadingBatteryState return true until the list is
     * cleared.
     */
    fun addReadBatteryResultCallback(resultsCallback: ((AsyncResult<Map<PairedDevice, Int?>, SMError>) -> Unit)?) {
        readBatteryResultCallbacks.add(resultsCallback)
    }

    fun addReadWearingTimeResultCallback(resultsCallback: ((AsyncResult<Map<PairedDevice, WearingTime>, SMError>) -> Unit)?) {
        readWearingTimeResultCallbacks.add(resultsCallback)
    }

    fun addReadRendezvousIdResultCallback(resultsCallback: ((AsyncResult<Map<PairedDevice, String>, SMError>) -> Unit)?) {
        readRendezvousIdResultCallbacks.add(resultsCallback)
    }

    fun addReadHIStateResultCallback(resultsCallback: ((AsyncResult<Map<PairedDevice, String>, SMError>) -> Unit)?) {
        readHiStateResultCallbacks.add(resultsCallback)
    }

    fun addReadSelfTestInfoJsonResultCallback(resultsCallback: ((AsyncResult<Map<PairedDevice, String>, SMError>) -> Unit)?) {
        readSelfTestInfoJsonResultCallbacks.add(resultsCallback)
    }

    fun addReadBatteryStateJsonResultCallback(resultsCallback: ((AsyncResult<Map<PairedDevice, String>, SMError>) -> Unit)?) {
        readBatteryStateJsonResultCallbacks.add(resultsCallback)
    }

    fun addReadErrorReportingJsonResultCallback(resultsCallback: ((AsyncResult<Map<PairedDevice, String>, SMError>) -> Unit)?) {
        readErrorReportingJsonResultCallbacks.add(resultsCallback)
    }

    fun addReadAutoOnEnableStateCallback(resultsCallback: ((AsyncResult<Map<PairedDevice, AutoOnState>, SMError>) -> Unit)?) {
        readAutoOnEnableStateCallbacks.add(resultsCallback)
    }

    fun addToggleAutoOnEnableStateCallback(resultsCallback: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        toggleAutoOnStateCallbacks.add(resultsCallback)
    }

    fun addReadHfpWideBandEnableStateCallback(resultsCallback: ((AsyncResult<Map<PairedDevice, HfpWideBandState>, SMError>) -> Unit)?) {
        readHfpWideBandEnableStateCallbacks.add(resultsCallback)
    }

    fun addToggleHfpWideBandEnableStateCallback(resultsCallback: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        toggleHfpWideBandStateCallbacks.add(resultsCallback)
    }

    fun addReadDoubleTapControlCallback(resultsCallback: ((AsyncResult<Map<PairedDevice, DoubleTapControlModel>, SMError>) -> Unit)?) {
        readDoubleTapControlCallbacks.add(resultsCallback)
    }

    fun addUpdateDoubleTapControlCallback(resultsCallback: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        updateDoubleTapControlCallbacks.add(resultsCallback)
    }

    fun addReadTapSensitivityCallback(resultsCallback: ((AsyncResult<Map<PairedDevice, TapSensitivity?>, SMError>) -> Unit)?) {
        readTapSensitivityCallbacks.add(resultsCallback)
    }

    fun addUpdateTapSensitivityCallback(resultsCallback: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        updateTapSensitivityCallbacks.add(resultsCallback)
    }

    fun addReadRogerLicenseInfoCallback(resultsCallback: ((AsyncResult<Map<PairedDevice, RogerLicenseInfo>, SMError>) -> Unit)?) {
        readRogerLicenseInfoCallbacks.add(resultsCallback)
    }

    fun addReadActivityDataConsentCallback(resultsCallback: ((AsyncResult<Map<PairedDevice, ActivityLoggingConsent>, SMError>) -> Unit)?) {
        readActivityDataConsentCallbacks.add(resultsCallback)
    }

    fun addGiveActivityDataConsentCallback(resultsCallback: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        giveActivityDataConsentCallbacks.add(resultsCallback)
    }

    fun addWithdrawActivityDataConsentCallback(resultsCallback: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        withdrawActivityDataConsentCallbacks.add(resultsCallback)
    }

    /**
     * The add method name says MarkActivityLogAsRead while the list is markActivityLogCallbacks,
     * and no is method checks this list.
     */
    fun addMarkActivityLogAsReadCallback(resultsCallback: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        markActivityLogCallbacks.add(resultsCallback)
    }

    fun addWriteBootTimestampCallback(resultsCallback: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        writeBootTimestampCallbacks.add(resultsCallback)
    }

    fun addDisableIBeaconUntilNextRebootCallback(resultsCallback: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        disableIBeaconUntilNextRebootCallbacks.add(resultsCallback)
    }

    fun addMeasureImplantImpedancesCallback(resultsCallback: ((AsyncResult<Map<PairedDevice, ArrayList<ArrayList<Int>>>, SMError>) -> Unit)?) {
        measureImplantImpedancesCallbacks.add(resultsCallback)
    }

    fun addStopImplantOperationCallback(resultsCallback: ((AsyncResult<Map<PairedDevice, Boolean>, SMError>) -> Unit)?) {
        stopImplantOperationCallbacks.add(resultsCallback)
    }

    fun addReadImplantLockInfoCallback(resultsCallback: ((AsyncResult<Map<PairedDevice, MOImplantLockInfo>, SMError>) -> Unit)?) {
        readImplantLockInfoCallbacks.add(resultsCallback)
    }

    fun addReadImplantIcsIdCallback(resultsCallback: ((AsyncResult<Map<PairedDevice, MOImplantIcsId>, SMError>) -> Unit)?) {
        readImplantIcsIdCallbacks.add(resultsCallback)
    }

    fun addReadImplantConfigurationCallback(resultsCallback: ((AsyncResult<Map<PairedDevice, MOImplantConfiguration>, SMError>) -> Unit)?) {
        readImplantConfigurationCallbacks.add(resultsCallback)
    }

    /**
     * Unlike the other is methods, this one compares sizes instead of checking a callback list.
     * With two entries in monitoredDevices and one in actualMonitoredDevices it returns true. With
     * both empty, or both holding three entries, it returns false. Equal sizes with different
     * contents also count as not adding.
     */
    fun isAddingDevice() = monitoredDevices.size != actualMonitoredDevices.count()

    /**
     * Each remaining is method reports an operation as running while its callback list is
     * non-empty. It stays true until something removes the entries or clearAll runs, and a null
     * entry counts as well.
     */
    fun isReadingAttachedPowerSource() = readAttachedPowerSourceResultCallbacks.isNotEmpty()

    fun isReadingBatteryState() = readBatteryResultCallbacks.isNotEmpty()

    fun isReadingAutoOn() = readAutoOnEnableStateCallbacks.isNotEmpty()

    fun isWritingAutoOn() = toggleAutoOnStateCallbacks.isNotEmpty()

    fun isReadingHfpWideBand() = readHfpWideBandEnableStateCallbacks.isNotEmpty()

    fun isWritingHfpWideBand() = toggleHfpWideBandStateCallbacks.isNotEmpty()

    fun isReadingDoubleTapControl() = readDoubleTapControlCallbacks.isNotEmpty()

    fun isUpdatingDoubleTapControl() = updateDoubleTapControlCallbacks.isNotEmpty()

    fun isReadingTapSensitivity() = readTapSensitivityCallbacks.isNotEmpty()

    fun isUpdatingTapSensitivity() = updateTapSensitivityCallbacks.isNotEmpty()

    fun isReadingActivityLoggingConsent() = readActivityDataConsentCallbacks.isNotEmpty()

    fun isGivingActivityLoggingConsent() = giveActivityDataConsentCallbacks.isNotEmpty()

    fun isWithdrawingActivityLoggingConsent() = withdrawActivityDataConsentCallbacks.isNotEmpty()

    fun isWritingBootTimestamp() = writeBootTimestampCallbacks.isNotEmpty()

    fun isDisablingIBeaconUntilNextReboot() = disableIBeaconUntilNextRebootCallbacks.isNotEmpty()

    fun isMeasuringImplantImpedances() = measureImplantImpedancesCallbacks.isNotEmpty()

    fun isStoppingImplantOperation() = stopImplantOperationCallbacks.isNotEmpty()

    fun isReadingImplantLockInfo() = readImplantLockInfoCallbacks.isNotEmpty()

    fun isReadingImplantIcsId() = readImplantIcsIdCallbacks.isNotEmpty()

    fun isReadingImplantConfiguration() = readImplantConfigurationCallbacks.isNotEmpty()

    /**
     * Resets this delegate to its initial state: every callback list, the device name map and its
     * comparison list, the cached features and all four listeners. The handler is kept, so the
     * same instance can be reused. Callbacks dropped here are never invoked, so a caller waiting
     * on one gets no result.
     */
    fun clearAll() {
        addDeviceResultCallbacks.clear()
        readFeatureStatesResultCallbacks.clear()
        readAttachedPowerSourceResultCallbacks.clear()
        readBatteryResultCallbacks.clear()
        readWearingTimeResultCallbacks.clear()
        readHiStateResultCallbacks.clear()
        readSelfTestInfoJsonResultCallbacks.clear()
        readBatteryStateJsonResultCallbacks.clear()
        readErrorReportingJsonResultCallbacks.clear()
        readRendezvousIdResultCallbacks.clear()
        readAutoOnEnableStateCallbacks.clear()
        toggleAutoOnStateCallbacks.clear()
        readHfpWideBandEnableStateCallbacks.clear()
        toggleHfpWideBandStateCallbacks.clear()
        readDoubleTapControlCallbacks.clear()
        updateDoubleTapControlCallbacks.clear()
        markActivityLogCallbacks.clear()
        readTapSensitivityCallbacks.clear()
        updateTapSensitivityCallbacks.clear()
        readRogerLicenseInfoCallbacks.clear()
        readActivityDataConsentCallbacks.clear()
        giveActivityDataConsentCallbacks.clear()
        withdrawActivityDataConsentCallbacks.clear()
        writeBootTimestampCallbacks.clear()
        disableIBeaconUntilNextRebootCallbacks.clear()
        measureImplantImpedancesCallbacks.clear()
        stopImplantOperationCallbacks.clear()
        readImplantLockInfoCallbacks.clear()
        readImplantIcsIdCallbacks.clear()
        readImplantConfigurationCallbacks.clear()

        // Clearing both device collections together keeps isAddingDevice false right after a
        // reset.
        monitoredDevices.clear()
        actualMonitoredDevices.clear()
        devicesFeatures = null
        autoOnChangedListener = null
        hfpWideBandChangedListener = null
        doubleTapControlChangedListener = null
        tapSensitivityChangeListener = null
    }

    /**
     * Turns an error list into one Failure. A null list returns without calling back. One error is
     * passed as is, and two or more, for example [e1, e2], become Failure(MultipleErrors([e1,
     * e2])). An empty list would also take the else branch and produce MultipleErrors of an empty
     * list. sendResultsToCallback avoids that by calling this only for non-empty lists.
     */
    private fun <T> sendErrorResultsToCallback(errors: List<SMError>?, callback: ((AsyncResult<T, SMError>) -> Unit)?) {
        val estimatedErrors = errors ?: return

        if (estimatedErrors.count() == 1) {
            callback?.invoke(AsyncResult.Failure(estimatedErrors.first()))
        } else {
            callback?.invoke(AsyncResult.Failure(SMError.MultipleErrors(estimatedErrors)))
        }
    }

    /**
     * Delivers one AsyncResult to one callback, and errors take priority. If errorResults has any
     * entry, the callback gets a Failure even when successResults is also set. With no errors and
     * a non-null success value it gets Success. With neither, or with a null callback, nothing is
     * invoked, so a caller that needs an answer must not pass both as null. Each call reaches a
     * single callback; sending to a whole list is up to the caller.
     */
    internal fun <T> sendResultsToCallback(
        successResults: T?, errorResults: List<SMError>?,
        callback: ((AsyncResult<T, SMError>) -> Unit)?
    ) {
        when {
            // isNullOrEmpty().not() treats both null and an empty list as no errors, so an empty
            // list falls through to the success branch.
            errorResults.isNullOrEmpty().not() -> sendErrorResultsToCallback(
                errorResults,
                callback
            )
            successResults != null -> callback?.invoke(AsyncResult.Success(successResults))
        }
    }

    /**
     * Helper to check if a feature is not available for a device. Returns true only when the features of the
     * device are known and do not contain the given feature; if the features are not known yet, false is returned.
     */
    internal fun isMissingFeatureForDevice(
        deviceFeatures: MutableMap<PairedDevice, MODeviceFeature>?,
        device: PairedDevice,
        feature: MOFeature
    ): Boolean {
        // Starts as false, so a device not in the map, a null map or a null availableFeatures all
        // leave the answer false.
        var isMissingFeature = false
        deviceFeatures?.get(device)?.run {
            // Comparing with == false matters. When availableFeatures is null, the safe call
            // yields null, which is not false, so a device with no feature list is not reported as
            // missing the feature. Only a non-null list lacking the feature sets true. Example:
            // list [A, B] with feature C gives true; list [A, C] gives false.
            if (availableFeatures?.contains(feature) == false) {
                isMissingFeature = true
            }
        }
        return isMissingFeature
    }
}
