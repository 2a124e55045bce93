// Stand-in for the bridge of the native monitoring library (libMonitoringJni). It simulates the
// hearing aids listed in /simulated_hearing_aids.json (each device's "monitoring" block) and answers
// every request later, on the TimerFactory's handler, through MOMonitoringDelegate. It asks the
// interactor for nothing, so the device answers the Java side hands back are accepted and dropped.
@file:Suppress("UNUSED_PARAMETER")

package com.galvemex.monitoring

import com.galvemex.monitoring.timer.impl.TimerFactory
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.InputStreamReader
import java.util.Date
import java.util.UUID

class MOBridge private constructor(
    private val monitoringDelegate: MOMonitoringDelegate,
    private val timerFactory: TimerFactory
) {
    /** The devices added to this bridge. Their state is shared with every other bridge. */
    private val addedSerialNumbers = LinkedHashSet<String>()

    /** Each running implant operation's timer, with what reports its end (true when canceled). */
    private val runningImplantOperations = LinkedHashMap<Runnable, (Boolean) -> Unit>()

    fun removeAllDevices() {
        addedSerialNumbers.clear()
    }

    /** Only a simulated serial number can be added; any other is answered with the error flag. */
    fun addDevice(device: MODevice) {
        val known = hearingAids.containsKey(device.serialNumber)
        if (known) addedSerialNumbers.add(device.serialNumber)
        later { monitoringDelegate.didAddDevice(arrayListOf(MODeviceResult(device.serialNumber, !known))) }
    }

    fun sendString(string: String) = later { monitoringDelegate.onStringReceived(string) }

    fun readAvailableFeatures() = answer(null, monitoringDelegate::didReadAvailableFeatures) { serial, aid ->
        MODeviceFeature(serial, ArrayList(aid.features))
    }

    // The simulation holds no wearing time, HI state, self test, error report, battery JSON, Roger
    // licence, lock info, country code or activity log: those reads are answered with the error flag.
    fun readWearingtimeJson() = answer(null, monitoringDelegate::didReadWearingtimeJson, ::noJson)
    fun readHistateJson() = answer(null, monitoringDelegate::didReadHistateJson, ::noJson)
    fun readSelfTestInfoJson() = answer(null, monitoringDelegate::didReadSelfTestInfoJson, ::noJson)
    fun readErrorReportingJson() = answer(null, monitoringDelegate::didReadErrorReportingJson, ::noJson)
    fun readBatteryStateJson() = answer(null, monitoringDelegate::didReadBatteryStateJson, ::noJson)

    fun readWearingtime() = answer(null, monitoringDelegate::didReadWearingtime) { serial, _ ->
        MODeviceWearingtime(serial, MOWearingtime(0, Date(0), true))
    }

    fun readBatterystate() = answer(null, monitoringDelegate::didReadBatterystate) { serial, aid ->
        MODeviceBatterystate(serial, MOBatterystate(aid.batteryLevel, !aid.supports(MOFeature.BATTERY_STATE)))
    }

    fun readAutoonstate() = writeAutoonstate(null, monitoringDelegate::didReadAutoonstate)
    fun writeAutoonstate(active: Boolean) = writeAutoonstate(active, monitoringDelegate::didWriteAutoonstate)

    /** Writes active to the devices that support auto-on (null writes nothing) and answers their state. */
    private fun writeAutoonstate(active: Boolean?, deliver: (ArrayList<MODeviceAutoonstate>) -> Unit) =
        answer(null, deliver) { serial, aid ->
            val supported = aid.supports(MOFeature.AUTO_ON)
            if (supported && active != null) aid.autoOn = active
            MODeviceAutoonstate(serial, MOAutoonstate(aid.autoOn, !supported))
        }

    fun readHfpSupportWideBandSpeech() = writeHfpSupportWideBandSpeech(null, monitoringDelegate::didReadHfpSupportWideBandSpeech)
    fun writeHfpSupportWideBandSpeech(support: Boolean) =
        writeHfpSupportWideBandSpeech(support, monitoringDelegate::didWriteHfpSupportWideBandSpeech)

    private fun writeHfpSupportWideBandSpeech(support: Boolean?, deliver: (ArrayList<MODeviceHfpSupportWideBandSpeech>) -> Unit) =
        answer(null, deliver) { serial, aid ->
            val supported = aid.supports(MOFeature.HFP_WIDE_BAND)
            if (supported && support != null) aid.hfpWideBand = support
            MODeviceHfpSupportWideBandSpeech(serial, MOHfpSupportWideBandSpeech(aid.hfpWideBand, !supported))
        }

    fun readDoubleTapControl() = answer(null, monitoringDelegate::didReadDoubleTapControl) { serial, aid ->
        MODeviceDoubleTapControl(serial, aid.doubleTapControl())
    }

    fun writeDoubleTapControl(controls: ArrayList<MODeviceDoubleTapControl>) {
        val requested = controls.associate { it.serialNumber to it.doubleTapControl }
        answer(requested.keys, monitoringDelegate::didWriteDoubleTapControl) { serial, aid ->
            val control = requested.getValue(serial)
            if (aid.supports(MOFeature.DOUBLE_TAP_CONTROL)) {
                aid.acceptStreamAndEndCall = control.acceptStreamAndEndCallEnabled
                aid.doubleTapAction = control.action ?: aid.doubleTapAction
            }
            MODeviceDoubleTapControl(serial, aid.doubleTapControl())
        }
    }

    fun readTapSensitivity() = answer(null, monitoringDelegate::didReadTapSensitivity) { serial, aid ->
        MODeviceTapSensitivityResponse(serial, aid.tapSensitivity, !aid.supports(MOFeature.TAP_SENSITIVITY))
    }

    fun writeTapSensitivity(requests: ArrayList<MODeviceTapSensitivityRequest>) {
        val requested = requests.associate { it.serialNumber to it.sensitivity }
        answer(requested.keys, monitoringDelegate::didWriteTapSensitivity) { serial, aid ->
            val supported = aid.supports(MOFeature.TAP_SENSITIVITY)
            if (supported) aid.tapSensitivity = requested.getValue(serial)
            MODeviceTapSensitivityResponse(serial, aid.tapSensitivity, !supported)
        }
    }

    fun readRogerLicenseInfo() = answer(null, monitoringDelegate::didReadRogerLicenseInfo) { serial, _ ->
        MODeviceRogerLicenseInfo(serial, MORogerLicenseInfo(MORogerLicenseStatus.NOT_INSTALLED, MORogerLicenseStatus.NOT_INSTALLED), true)
    }

    /** A device without a rendezvous id in the data file answers with the error flag. */
    fun readRendezvousId() = answer(null, monitoringDelegate::didReadRendezvousId) { serial, aid ->
        MODeviceRendezvousId(serial, MORendezvousId(aid.rendezvousId ?: "", aid.rendezvousId == null))
    }

    fun readLastReadChargingPeriodSeqNo() = answer(null, monitoringDelegate::didReadLastReadChargingPeriodSeqNo) { serial, _ ->
        MODeviceLastReadChargingPeriodSeqNo(serial, MOLastReadChargingPeriodSeqNo(0, true))
    }

    fun readLastReadIntervalLoggingSeqNo() = answer(null, monitoringDelegate::didReadLastReadIntervalLoggingSeqNo) { serial, _ ->
        MODeviceLastReadIntervalLoggingSeqNo(serial, MOLastReadIntervalLoggingSeqNo(0, true))
    }

    fun writeLastReadChargingPeriodSeqNo(values: ArrayList<MODeviceLastReadChargingPeriodSeqNo>) {
        val requested = values.associate { it.serialNumber to it.lastReadChargingPeriodSeqNo.seqNo }
        answer(requested.keys, monitoringDelegate::didWriteLastReadChargingPeriodSeqNo) { serial, _ ->
            MODeviceLastReadChargingPeriodSeqNo(serial, MOLastReadChargingPeriodSeqNo(requested.getValue(serial), true))
        }
    }

    fun writeLastReadIntervalLoggingSeqNo(values: ArrayList<MODeviceLastReadIntervalLoggingSeqNo>) {
        val requested = values.associate { it.serialNumber to it.lastReadIntervalLoggingSeqNo.seqNo }
        answer(requested.keys, monitoringDelegate::didWriteLastReadIntervalLoggingSeqNo) { serial, _ ->
            MODeviceLastReadIntervalLoggingSeqNo(serial, MOLastReadIntervalLoggingSeqNo(requested.getValue(serial), true))
        }
    }

    fun writeLastReadSeqNo(values: ArrayList<MODeviceLastReadSeqNo>) =
        answer(values.map { it.serialNumber }, monitoringDelegate::didWriteLastReadSeqNo, ::failed)

    fun writeLastReadSeqNoFromCache() = answer(null, monitoringDelegate::didWriteLastReadSeqNo, ::failed)

    fun readActivityLog(parameters: ArrayList<MODeviceActivityLogReadParameter>) =
        answer(parameters.map { it.serialNumber }, monitoringDelegate::didReadActivityLog, ::noActivityLog)

    fun readFirstActivityLog(activityDataSeqNo: Int) = answer(null, monitoringDelegate::didReadActivityLog, ::noActivityLog)

    fun readNextActivityLog(activityDataSeqNo: Int) = answer(null, monitoringDelegate::didReadActivityLog, ::noActivityLog)

    fun markLastActivityLogAsRead() = answer(null, monitoringDelegate::didMarkLastActivityLogAsRead, ::failed)

    fun readChargingPeriodActivityLog(parameters: ArrayList<MODeviceActivityLogReadParameter>) =
        answer(parameters.map { it.serialNumber }, monitoringDelegate::didReadChargingPeriodActivityLog, ::noActivityLog)

    fun readIntervalLoggingActivityLog(parameters: ArrayList<MODeviceActivityLogReadParameter>) =
        answer(parameters.map { it.serialNumber }, monitoringDelegate::didReadIntervalLoggingActivityLog, ::noActivityLog)

    fun readActivityDataConsentRecord() = answer(null, monitoringDelegate::didReadActivityDataConsentRecord) { serial, aid ->
        MODeviceActivityDataConsentRecord(serial, aid.consentRecord, !aid.supports(MOFeature.ACTIVITY_DATA_CONSENT))
    }

    fun giveActivityDataConsent(consent: Int, consentDate: Date) =
        writeConsent(MOActivityDataConsentState.GIVEN, consent, consentDate, monitoringDelegate::didGiveActivityDataConsent)

    fun withdrawActivityDataConsent(consent: Int, consentDate: Date) =
        writeConsent(MOActivityDataConsentState.WITHDRAWN, consent, consentDate, monitoringDelegate::didWithdrawActivityDataConsent)

    /** A consent dated before the record the device holds is outdated and leaves the record as it is. */
    private fun writeConsent(
        state: MOActivityDataConsentState, dataStatementKey: Int, date: Date,
        deliver: (ArrayList<MODeviceActivityDataConsentWriteResult>) -> Unit
    ) = answer(null, deliver) { serial, aid ->
        val supported = aid.supports(MOFeature.ACTIVITY_DATA_CONSENT)
        val outdated = aid.consentRecord.timestamp?.after(date) == true
        if (supported && !outdated) {
            val recordId = UUID.randomUUID().toString().toByteArray()
            aid.consentRecord = MOActivityDataConsentRecord(state, recordId, dataStatementKey, date, CONSENT_SCHEMA_VERSION)
        }
        MODeviceActivityDataConsentWriteResult(serial, !supported, outdated)
    }

    fun disableIBeaconUntilNextReboot() = answer(null, monitoringDelegate::didDisableIBeaconUntilNextReboot) { serial, aid ->
        MODeviceResult(serial, !aid.supports(MOFeature.I_BEACON))
    }

    fun writeBootTimestamp() = answer(null, monitoringDelegate::didWriteBootTimestamp) { serial, aid ->
        MODeviceResult(serial, !aid.supports(MOFeature.BOOT_TIMESTAMP))
    }

    fun readCountryCode() = answer(null, monitoringDelegate::didReadCountryCode) { serial, _ ->
        MODeviceCountryCode(serial, MOCountryCode("", true))
    }

    /** Ends after IMPLANT_OPERATION_MS with the device's impedances, or in ERROR while failImpedanceMeasurement is set. */
    fun measureImplantImpedances(serialNumbers: ArrayList<String>) =
        startImplantOperation(serialNumbers, monitoringDelegate::didMeasureImplantImpedances) { serial, aid, wasCanceled ->
            val results = when {
                wasCanceled -> MOImplantImpedancesMeasurementResults(MOImplantMeasurementState.IDLE, ArrayList(), MOImplantMeasurementError.NONE)
                failImpedanceMeasurement || !aid.supports(MOFeature.IMPLANT_IMPEDANCES_MEASUREMENT) ->
                    MOImplantImpedancesMeasurementResults(MOImplantMeasurementState.ERROR, ArrayList(), MOImplantMeasurementError.GENERAL)
                else -> MOImplantImpedancesMeasurementResults(
                    MOImplantMeasurementState.IMPEDANCE_MEASUREMENT_DONE,
                    aid.impedances.mapTo(ArrayList()) { ArrayList(it) },
                    MOImplantMeasurementError.NONE
                )
            }
            MODeviceImplantImpedancesMeasurementResults(serial, wasCanceled, results)
        }

    fun runImplantConditioning(serialNumbers: ArrayList<String>, intensity: Short) =
        startImplantOperation(serialNumbers, monitoringDelegate::didRunImplantConditioning) { serial, _, wasCanceled ->
            MODeviceImplantConditioningResults(serial, wasCanceled)
        }

    /** Ends every running implant operation as canceled, then answers the cancel itself. */
    fun cancelImplantOperation() {
        for ((timer, finish) in runningImplantOperations) {
            timerFactory.stopTimer(timer)
            later { finish(true) }
        }
        runningImplantOperations.clear()
        answer(null, monitoringDelegate::didCancelImplantOperation) { serial, aid ->
            MODeviceResult(serial, !aid.supports(MOFeature.IMPLANT_CANCEL_OPERATION))
        }
    }

    fun readImplantLockInfo(serialNumbers: ArrayList<String>) = answer(serialNumbers, monitoringDelegate::didReadImplantLockInfo) { serial, _ ->
        MODeviceImplantLockInfo(serial, MOImplantLockInfo(true))
    }

    fun readImplantIcsId(serialNumbers: ArrayList<String>) = answer(serialNumbers, monitoringDelegate::didReadImplantIcsId) { serial, aid ->
        MODeviceImplantIcsId(serial, MOImplantIcsId(ArrayList(aid.icsId), aid.icsIdCrc, !aid.supports(MOFeature.IMPLANT_ICS_ID)))
    }

    fun readImplantConfiguration(serialNumbers: ArrayList<String>) =
        answer(serialNumbers, monitoringDelegate::didReadImplantConfiguration) { serial, aid ->
            val configuration = MOImplantConfiguration(aid.implantGround, aid.intelliLinkEnabled, !aid.supports(MOFeature.IMPLANT_CONFIGURATION))
            MODeviceImplantConfiguration(serial, configuration)
        }

    fun readAttachedPowerSource(serialNumbers: ArrayList<String>) =
        answer(serialNumbers, monitoringDelegate::didReadAttachedPowerSource) { serial, aid ->
            val source = aid.attachedPowerSource.takeIf { aid.supports(MOFeature.ATTACHED_POWER_SOURCE) }
            MODeviceAttachedPowerSource(serial, MOAttachedPowerSource(source))
        }

    fun didReadSamObjectsOfDevice(serialNumber: String, responses: ArrayList<MOObjectMessage>) {}
    fun didWriteSamObjectsOfDevice(serialNumber: String, failed: Boolean) {}
    fun didReadFileOfDevice(serialNumber: String, data: ByteArray?) {}
    fun didWriteFileOfDevice(serialNumber: String, failed: Boolean) {}
    fun didElapseTimer(timerId: Int) {}
    fun didChangeMonitoringDevice(serialNumber: String, state: MODeviceState, reason: String?) {}

    private fun later(work: () -> Unit) = timerFactory.startTimer(Runnable { work() }, 0)

    /**
     * Builds one result for each requested serial number (null: every added device) that was added
     * to this bridge, at once, and delivers the list later.
     */
    private fun <T> answer(
        serialNumbers: Collection<String>?, deliver: (ArrayList<T>) -> Unit, result: (String, SimulatedHearingAid) -> T
    ) {
        val results = ArrayList<T>()
        for (serial in serialNumbers ?: addedSerialNumbers) {
            if (serial in addedSerialNumbers) results.add(result(serial, hearingAids.getValue(serial)))
        }
        later { deliver(results) }
    }

    private fun <T> startImplantOperation(
        serialNumbers: ArrayList<String>, deliver: (ArrayList<T>) -> Unit, result: (String, SimulatedHearingAid, Boolean) -> T
    ) {
        val serials = serialNumbers.filter { it in addedSerialNumbers }
        val finish = { wasCanceled: Boolean -> deliver(serials.mapTo(ArrayList()) { result(it, hearingAids.getValue(it), wasCanceled) }) }
        val timer = object : Runnable {
            override fun run() {
                runningImplantOperations.remove(this)
                finish(false)
            }
        }
        runningImplantOperations[timer] = finish
        timerFactory.startTimer(timer, IMPLANT_OPERATION_MS)
    }

    private fun noJson(serial: String, aid: SimulatedHearingAid) = MODeviceJsonString(serial, MOJsonString("", true))

    private fun noActivityLog(serial: String, aid: SimulatedHearingAid) = MODeviceActivityLog(serial, MOActivityLog("", true, true))

    private fun failed(serial: String, aid: SimulatedHearingAid) = MODeviceResult(serial, true)

    companion object {
        /** How long an impedance measurement or a conditioning runs before it reports. */
        const val IMPLANT_OPERATION_MS = 3000L
        private const val CONSENT_SCHEMA_VERSION: Byte = 1

        /** Switch for tests: while true, every impedance measurement ends in ERROR. */
        @JvmStatic
        var failImpedanceMeasurement = false

        /** The simulated hearing aids by serial number, one state per device for all bridges. */
        private val hearingAids: Map<String, SimulatedHearingAid> by lazy {
            val stream = MOBridge::class.java.getResourceAsStream("/simulated_hearing_aids.json")!!
            InputStreamReader(stream, Charsets.UTF_8).use { reader ->
                JsonParser.parseReader(reader).asJsonObject.getAsJsonArray("devices").associate {
                    val device = it.asJsonObject
                    device.get("serialNumber").asString to SimulatedHearingAid(device)
                }
            }
        }

        /** The interactor and the info access point are not used: the simulation needs no device access or info item. */
        @JvmStatic
        fun create(
            monitoringDelegate: MOMonitoringDelegate, interactorDelegate: MOInteractorDelegate,
            infoAccessPoint: MOInfoAccessPoint, timerFactory: TimerFactory
        ): MOBridge = MOBridge(monitoringDelegate, timerFactory)
    }
}

/**
 * One simulated hearing aid: batteryLevel from its entry, the rest from its "monitoring" block,
 * where an absent value counts as false, empty or the enum's first constant; writes change it.
 */
private class SimulatedHearingAid(device: JsonObject) {
    private val data: JsonObject = device.getAsJsonObject("monitoring") ?: JsonObject()
    val features = data.getAsJsonArray("features")?.map { MOFeature.valueOf(it.asString) } ?: emptyList()
    val batteryLevel = device.get("batteryLevel").asInt
    val attachedPowerSource = choice<MOAttachedPowerSourceType>("attachedPowerSource")
    val implantGround = choice<MOImplantGroundType>("implantGround")
    val intelliLinkEnabled = flag("intelliLinkEnabled")
    val icsId = data.getAsJsonArray("icsId")?.map { it.asShort } ?: emptyList()
    val icsIdCrc = data.get("icsIdCrc")?.asInt ?: 0
    val impedances = data.getAsJsonArray("impedances")?.map { row -> row.asJsonArray.map { it.asInt } } ?: emptyList()
    val rendezvousId: String? = data.get("rendezvousId")?.asString
    var autoOn = flag("autoOn")
    var hfpWideBand = flag("hfpWideBand")
    var doubleTapAction = choice<MODoubleTapControlAction>("doubleTapAction")
    var acceptStreamAndEndCall = flag("acceptStreamAndEndCall")
    var tapSensitivity = choice<MOTapSensitivity>("tapSensitivity")
    var consentRecord = MOActivityDataConsentRecord(MOActivityDataConsentState.DEFAULT, null, null, null, null)

    fun supports(feature: MOFeature) = feature in features

    fun doubleTapControl() =
        MODoubleTapControl(acceptStreamAndEndCall, doubleTapAction, !supports(MOFeature.DOUBLE_TAP_CONTROL))

    private fun flag(name: String) = data.get(name)?.asBoolean ?: false

    private inline fun <reified E : Enum<E>> choice(name: String): E =
        data.get(name)?.let { enumValueOf<E>(it.asString) } ?: enumValues<E>().first()
}
