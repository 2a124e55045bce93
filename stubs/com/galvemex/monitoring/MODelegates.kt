// Stand-in for the callback classes of the native monitoring library (libMonitoringJni), which the
// Java side subclasses: MOBridge answers through MOMonitoringDelegate and reads info items through
// MOInfoAccessPoint; MOInteractorDelegate is how the native side would reach the devices.
package com.galvemex.monitoring

abstract class MOMonitoringDelegate {
    abstract fun onStringReceived(string: String)
    abstract fun didAddDevice(results: ArrayList<MODeviceResult>)
    abstract fun didReadAvailableFeatures(variables: ArrayList<MODeviceFeature>)
    abstract fun didReadWearingtimeJson(jsonStrings: ArrayList<MODeviceJsonString>)
    abstract fun didReadHistateJson(jsonStrings: ArrayList<MODeviceJsonString>)
    abstract fun didReadSelfTestInfoJson(jsonStrings: ArrayList<MODeviceJsonString>)
    abstract fun didReadErrorReportingJson(jsonStrings: ArrayList<MODeviceJsonString>)
    abstract fun didReadBatteryStateJson(jsonStrings: ArrayList<MODeviceJsonString>)
    abstract fun didReadWearingtime(variables: ArrayList<MODeviceWearingtime>)
    abstract fun didReadBatterystate(variables: ArrayList<MODeviceBatterystate>)
    abstract fun didReadAutoonstate(variables: ArrayList<MODeviceAutoonstate>)
    abstract fun didWriteAutoonstate(variables: ArrayList<MODeviceAutoonstate>)
    abstract fun didReadHfpSupportWideBandSpeech(variables: ArrayList<MODeviceHfpSupportWideBandSpeech>)
    abstract fun didWriteHfpSupportWideBandSpeech(variables: ArrayList<MODeviceHfpSupportWideBandSpeech>)
    abstract fun didReadDoubleTapControl(variables: ArrayList<MODeviceDoubleTapControl>)
    abstract fun didWriteDoubleTapControl(variables: ArrayList<MODeviceDoubleTapControl>)
    abstract fun didReadTapSensitivity(responses: ArrayList<MODeviceTapSensitivityResponse>)
    abstract fun didWriteTapSensitivity(responses: ArrayList<MODeviceTapSensitivityResponse>)
    abstract fun didReadRogerLicenseInfo(variables: ArrayList<MODeviceRogerLicenseInfo>)
    abstract fun didUpdateIBeaconContent(modeviceResults: ArrayList<MODeviceUpdateIBeaconResult>)
    abstract fun didReadIBeaconContent(modeviceIBeaconContents: ArrayList<MODeviceIBeaconContent>)
    abstract fun didReadUpdateIBeaconTime(updateIBeaconTimes: ArrayList<MODeviceUpdateIBeaconTime>)
    abstract fun didReadRendezvousId(variables: ArrayList<MODeviceRendezvousId>)
    abstract fun didReadLastReadChargingPeriodSeqNo(values: ArrayList<MODeviceLastReadChargingPeriodSeqNo>)
    abstract fun didReadLastReadIntervalLoggingSeqNo(values: ArrayList<MODeviceLastReadIntervalLoggingSeqNo>)
    abstract fun didWriteLastReadChargingPeriodSeqNo(values: ArrayList<MODeviceLastReadChargingPeriodSeqNo>)
    abstract fun didWriteLastReadIntervalLoggingSeqNo(values: ArrayList<MODeviceLastReadIntervalLoggingSeqNo>)
    abstract fun didWriteLastReadSeqNo(values: ArrayList<MODeviceResult>)
    abstract fun didReadActivityLog(values: ArrayList<MODeviceActivityLog>)
    abstract fun didMarkLastActivityLogAsRead(results: ArrayList<MODeviceResult>)
    abstract fun didReadChargingPeriodActivityLog(values: ArrayList<MODeviceActivityLog>)
    abstract fun didReadIntervalLoggingActivityLog(values: ArrayList<MODeviceActivityLog>)
    abstract fun didGiveActivityDataConsent(results: ArrayList<MODeviceActivityDataConsentWriteResult>)
    abstract fun didWithdrawActivityDataConsent(results: ArrayList<MODeviceActivityDataConsentWriteResult>)
    abstract fun didReadActivityDataConsentRecord(values: ArrayList<MODeviceActivityDataConsentRecord>)
    abstract fun didDisableIBeaconUntilNextReboot(results: ArrayList<MODeviceResult>)
    abstract fun didWriteBootTimestamp(results: ArrayList<MODeviceResult>)
    abstract fun didReadCountryCode(countryCodes: ArrayList<MODeviceCountryCode>)
    abstract fun didMeasureImplantImpedances(measurementResults: ArrayList<MODeviceImplantImpedancesMeasurementResults>)
    abstract fun didRunImplantConditioning(conditioningResults: ArrayList<MODeviceImplantConditioningResults>)
    abstract fun didCancelImplantOperation(results: ArrayList<MODeviceResult>)
    abstract fun didReadImplantLockInfo(implantLockInfos: ArrayList<MODeviceImplantLockInfo>)
    abstract fun didReadImplantIcsId(implantIcsIds: ArrayList<MODeviceImplantIcsId>)
    abstract fun didReadImplantConfiguration(implantConfigurations: ArrayList<MODeviceImplantConfiguration>)
    abstract fun didReadAttachedPowerSource(attachedPowerSources: ArrayList<MODeviceAttachedPowerSource>)
}

abstract class MOInteractorDelegate {
    abstract fun connectMonitoringDevice(serialNumber: String)
    abstract fun readSamObjectsOfDevice(serialNumber: String, objectRequests: ArrayList<MOReadObjectRequest>, accessPriority: MOObjectAccessPriority)
    abstract fun writeSamObjectsOfDevice(serialNumber: String, objectMessages: ArrayList<MOObjectMessage>)
    abstract fun readFileOfDevice(serialNumber: String, moFileName: MOFileName)
    abstract fun writeFileOfDevice(serialNumber: String, moFileName: MOFileName, data: ByteArray)
    abstract fun disconnectMonitoringDevice(serialNumber: String)
    abstract fun startTimer(timerId: Int)
}

abstract class MOInfoAccessPoint {
    abstract fun getInfoItemString(productKey: String, productVersion: String, itemKey: String): MOStringResultOrError
}
