// Stand-in for the value types and enums of the native monitoring library (libMonitoringJni):
// plain records carrying what MOBridge answers, with only the members that the callers use.
package com.galvemex.monitoring

import java.util.Date

enum class MOFeature {
    ACTIVITY_DATA_CONSENT, ACTIVITY_LOG, ATTACHED_POWER_SOURCE, AUTO_ON, BATTERY_STATE, BATTERY_STATE_JSON,
    BOOT_TIMESTAMP, DOUBLE_TAP_CONTROL, ERROR_REPORTING, HFP_WIDE_BAND, HI_STATE_JSON, I_BEACON,
    IMPLANT_CANCEL_OPERATION, IMPLANT_CONFIGURATION, IMPLANT_ICS_ID, IMPLANT_IMPEDANCES_MEASUREMENT,
    IMPLANT_LOCK_INFO, ROGER_LICENSE_INFO, SELF_TEST_INFO, TAP_SENSITIVITY, WEARING_TIME
}

enum class MODeviceState { CONNECTED, DISCONNECTED }

enum class MOObjectAccessPriority { BACKGROUND, HIGH_PRIORITY }

enum class MOFileName { SHAREDCLIENTDATA, FITTINGBLOB }

enum class MOAttachedPowerSourceType { RECHARGEABLE, NON_RECHARGEABLE, FITTING_DEVICE }

enum class MOImplantGroundType { CASE, RING }

/** IDLE: the measurement was canceled before it ended. */
enum class MOImplantMeasurementState { IDLE, IMPEDANCE_MEASUREMENT_DONE, ERROR }

enum class MOImplantMeasurementError { NONE, GENERAL }

enum class MOActivityDataConsentState { WITHDRAWN, GIVEN, DEFAULT, UNKNOWN }

enum class MODoubleTapControlAction { NONE, STREAMPAUSERESUME, VOICEASSISTANT }

enum class MOTapSensitivity { LOW, MID, HIGH }

enum class MORogerLicenseStatus { NOT_INSTALLED, INSTALLED, LOCKED, BOOKED }

/** side is the FittingSide ordinal; productId and variant are the two parts of "productId;variant". */
class MODevice(
    val mainBrand: Int, val productId: String, val variant: String, val serialNumber: String, val deviceLabel: String,
    val privateLabel: Int, val contraSerialNumber: String?, val binauralGroupId: Int?, val samMajorVersion: Int,
    val samMinorVersion: Int, val side: Int
)

class MOStringResultOrError(val value: String?, val error: String?)

class MOArrayContext(val startOffset: Int, val count: Int)

class MOReadObjectRequest(val objectId: Int, val context: MOArrayContext?)

class MOObjectMessage(val objectId: Int, val context: MOArrayContext?, val serializedObjectPayload: ByteArray)

class MODeviceResult(val serialNumber: String, val error: Boolean)

class MODeviceFeature(val serialNumber: String, val availableFeatures: List<MOFeature>)

class MOJsonString(val json: String, val hasError: Boolean)
class MODeviceJsonString(val serialNumber: String, val jsonString: MOJsonString)

class MOWearingtime(val secondsSinceLastReset: Long, val lastResetDate: Date, val hasError: Boolean)
class MODeviceWearingtime(val serialNumber: String, val wearingtime: MOWearingtime)

class MOBatterystate(val percentage: Int, val hasError: Boolean)
class MODeviceBatterystate(val serialNumber: String, val batterystate: MOBatterystate)

class MOAutoonstate(val autoOnState: Boolean, val hasError: Boolean)
class MODeviceAutoonstate(val serialNumber: String, val autoonstate: MOAutoonstate)

class MOHfpSupportWideBandSpeech(val adaptiveBandwidthEnabled: Boolean, val hasError: Boolean)
class MODeviceHfpSupportWideBandSpeech(val serialNumber: String, val hfpSupportWideBandSpeech: MOHfpSupportWideBandSpeech)

/** A null action in a write leaves the device's action as it is. */
class MODoubleTapControl(val acceptStreamAndEndCallEnabled: Boolean, val action: MODoubleTapControlAction?, val hasError: Boolean)
class MODeviceDoubleTapControl(val serialNumber: String, val doubleTapControl: MODoubleTapControl)

class MODeviceTapSensitivityRequest(val serialNumber: String, val sensitivity: MOTapSensitivity)
class MODeviceTapSensitivityResponse(val serialNumber: String, val sensitivity: MOTapSensitivity, val hasError: Boolean)

class MORogerLicenseInfo(val schoolStatus: MORogerLicenseStatus, val adultStatus: MORogerLicenseStatus)
class MODeviceRogerLicenseInfo(val serialNumber: String, val rogerLicenseInfo: MORogerLicenseInfo, val hasError: Boolean)

/** The iBeacon answers below are declared by the delegate but never sent by the stand-in. */
class MODeviceUpdateIBeaconResult
class MODeviceIBeaconContent
class MODeviceUpdateIBeaconTime

class MORendezvousId(val rendezvousId: String, val hasError: Boolean)
class MODeviceRendezvousId(val serialNumber: String, val rendezvousId: MORendezvousId)

class MOLastReadChargingPeriodSeqNo(val seqNo: Int, val hasError: Boolean)
class MODeviceLastReadChargingPeriodSeqNo(val serialNumber: String, val lastReadChargingPeriodSeqNo: MOLastReadChargingPeriodSeqNo)

class MOLastReadIntervalLoggingSeqNo(val seqNo: Int, val hasError: Boolean)
class MODeviceLastReadIntervalLoggingSeqNo(val serialNumber: String, val lastReadIntervalLoggingSeqNo: MOLastReadIntervalLoggingSeqNo)

class MODeviceLastReadSeqNo(val serialNumber: String)

class MODeviceActivityLogReadParameter(val serialNumber: String)

class MOActivityLog(val activityLogJson: String, val isCompleted: Boolean, val hasError: Boolean)
class MODeviceActivityLog(val serialNumber: String, val activityLog: MOActivityLog)

class MODeviceActivityDataConsentWriteResult(val serialNumber: String, val hasError: Boolean, val wasConsentOutdated: Boolean)

class MOActivityDataConsentRecord(
    val consentState: MOActivityDataConsentState, val recordId: ByteArray?, val dataStatementKey: Int?,
    val timestamp: Date?, val schemaVersion: Byte?
)
class MODeviceActivityDataConsentRecord(val serialNumber: String, val activityDataConsentRecord: MOActivityDataConsentRecord, val hasError: Boolean)

class MOCountryCode(val countryCode: String, val hasError: Boolean)
class MODeviceCountryCode(val serialNumber: String, val countryCode: MOCountryCode)

class MOImplantImpedancesMeasurementResults(
    val implantMeasurementState: MOImplantMeasurementState, val impedances: ArrayList<ArrayList<Int>>,
    val implantMeasurementError: MOImplantMeasurementError
)
class MODeviceImplantImpedancesMeasurementResults(
    val serialNumber: String, val wasCanceled: Boolean, val implantImpedancesMeasurementResults: MOImplantImpedancesMeasurementResults
)

class MODeviceImplantConditioningResults(val serialNumber: String, val wasCanceled: Boolean)

class MOImplantLockInfo(val hasError: Boolean)
class MODeviceImplantLockInfo(val serialNumber: String, val implantLockInfo: MOImplantLockInfo)

/** icsIdArray holds the implant's ICS id words; crc is their check value. */
class MOImplantIcsId(val icsIdArray: ArrayList<Short>, val crc: Int, val hasError: Boolean)
class MODeviceImplantIcsId(val serialNumber: String, val icsId: MOImplantIcsId)

class MOImplantConfiguration(val implantGround: MOImplantGroundType, val intelliLinkEnabled: Boolean, val hasError: Boolean)
class MODeviceImplantConfiguration(val serialNumber: String, val implantConfiguration: MOImplantConfiguration)

class MOAttachedPowerSource(val attachedPowerSource: MOAttachedPowerSourceType?)
class MODeviceAttachedPowerSource(val serialNumber: String, val attachedPowerSource: MOAttachedPowerSource)
