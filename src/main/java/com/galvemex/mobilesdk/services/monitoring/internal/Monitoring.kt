/*
 * Declares the operations the monitoring layer offers: storing the device pair, reading features,
 * battery, implant, activity and licence data, and running implant conditioning, impedance
 * measurement and cancellation. Most calls return nothing, and their results arrive through other
 * channels, as battery readings do through the delegate callback. readNextActivityLog and
 * writeLastSeqNoFromCache report through a ResultHandler instead.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.monitoring.MOActivityLog
import com.galvemex.monitoring.ResultHandler

interface Monitoring {
    /**
     * Takes up to two devices, and either slot may be null.
     */
    fun storeDevicesForMonitoring(devices: Pair<PairedDevice?, PairedDevice?>)
    fun readAvailableFeatures()
    fun readErrorReportingJson()
    fun readSelfTestInfoJson()
    fun readHiStateJson()
    fun readImplantConfiguration(serialNumbers: ArrayList<String>)
    fun readImplantIcsId(serialNumbers: ArrayList<String>)
    fun runImplantConditioning(serialNumbers: ArrayList<String>, durationMs: Short)
    fun measureImplantImpedances(serialNumbers: ArrayList<String>)
    fun cancelImplantOperation()
    fun readImplantLockInfo(serialNumbers: ArrayList<String>)
    fun readBatteryState()
    fun readBatteryStateJson()
    fun readAttachedPowerSource(serialNumbers: ArrayList<String>)
    fun readNextActivityLog(
        maxSize: Int,
        handler: ResultHandler<Map<String, MOActivityLog>?>
    )
    fun writeLastSeqNoFromCache(handler: ResultHandler<Map<String, Boolean>?>)
    fun readWearingTime()
    fun markLastActivityLogAsRead()
    fun readRogerLicenseInfo()
}
