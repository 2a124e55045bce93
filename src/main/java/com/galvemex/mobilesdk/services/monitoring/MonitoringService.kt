package com.galvemex.mobilesdk.services.monitoring

import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DeviceService
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.monitoring.MOFeature
import com.galvemex.monitoring.MOImplantConfiguration
import com.galvemex.monitoring.MOImplantIcsId
import com.galvemex.monitoring.MOImplantLockInfo
import kotlin.DeprecationLevel
import kotlin.ReplaceWith

/**
 * Every operation reports through a callback with an AsyncResult, either a map keyed by
 * PairedDevice or a single SMError for the whole call. Only the implant and feature methods take
 * an explicit device set. For the implant reads and impedance measurement, a device can be present
 * in the map with a null value, so callers must handle null per entry.
 */
interface MonitoringService: DeviceService {
    /**
     * These are const vals, so they are compile-time constants that the compiler copies into
     * calling code. After changing a value, callers compiled against the old value must be rebuilt
     * to see it.
     */
    companion object {
        /**
         * Lowest value meant for numLogsToRead in readActivityLog(numLogsToRead, result). The
         * interface does not check it, so each implementation decides what happens below this
         * bound.
         */
        const val MIN_ALLOWED_NUMBER_OF_LOGS_TO_READ = 1
        /**
         * Highest value meant for numLogsToRead, so a valid request asks for 1 to 50 logs. Reading
         * more than that takes repeated calls, and each ActivityLog.isCompleted tells whether that
         * device has more logs to read.
         */
        const val MAX_ALLOWED_NUMBER_OF_LOGS_TO_READ = 50
    }

    /**
     * Reads battery states per paired device as json.
     *
     * @param result the callback receives the [AsyncResult] of battery states as json or [SMError] if failed
     */
    fun readBatteryStateJson(result: ((AsyncResult<Map<PairedDevice, String>, SMError>) -> Unit)?)

    /**
     * Observable battery states per paired device.
     */
    @Suppress("DEPRECATION")
    @Deprecated(
        message = "This API is deprecated and will be removed with the next major release of the SDK",
        replaceWith = ReplaceWith("batteryStatesDeviceFeature.states"),
        level = DeprecationLevel.WARNING,
    )
    /**
     * Deprecated only at WARNING level, so existing callers still compile. Values here are Int per
     * device, while readBatteryStateJson delivers each device's state as a json String.
     */
    val batteryStates: Observable<Map<PairedDevice, Int?>>

    /**
     * Representation of battery states per paired device.
     */
    val batteryStateDeviceFeature: BatteryStateDeviceFeature

    /**
     * Reads the HI state from the device.
     *
     * @param result the callback receives [AsyncResult] of HI states json or [SMError] if failed
     */
    fun readHiState(result: ((AsyncResult<Map<PairedDevice, String>, SMError>) -> Unit)?)

    /**
     * Reads wearing time data from the HI.
     *
     * @param result the callback receives the [AsyncResult] of [WearingTime] per device or fails with [SMError]
     */
    fun readWearingTime(result: ((AsyncResult<Map<PairedDevice, WearingTime>, SMError>) -> Unit)?)

    /**
     * Reads error reporting information from the HI.
     *
     * @param result the callback receives the [AsyncResult] of error reporting or [SMError] if failed
     */
    fun readErrorReporting(result: ((AsyncResult<Map<PairedDevice, String>, SMError>) -> Unit)?)

    /**
     * Reads current activity log information from the device.
     *
     * @param result the callback receives the [AsyncResult] of [ActivityLog] per device or [SMError] if failed
     */
    fun readActivityLog(result: ((AsyncResult<Map<PairedDevice, ActivityLog>, SMError>) -> Unit)?)

    /**
     * Reads single activity log from the device starting from the last read position in the device, resp. at the current position.
     * [numLogsToRead] sets a limit to the maximum count of activity logs that shall be read from the device.
     *
     * @param result the callback receives the [AsyncResult] of activity log information with a boolean value to indicate if the activity log reading has been completed
     */
    fun readActivityLog(numLogsToRead: Int, result: ((AsyncResult<Map<PairedDevice, ActivityLog>, SMError>) -> Unit)?)

    /**
     * Marks read activity logs in hearing instruments.
     *
     * @param result the callback receives the [AsyncResult] with result of marking read logs in hearing instruments
     */
    fun markActivityLogAsRead(result: (AsyncResult<Unit, SMError>) -> Unit)

    /**
     * Increase read activity log index.
     *
     * @param result the callback receives the [AsyncResult] with result of increase read activity log index from hearing instrument
     */
    fun increaseActivityLogIndex(result: ((AsyncResult<Unit, SMError>) -> Unit)?)

    /**
     * Reads SelfTest Info.
     *
     * @param result the callback receives the [AsyncResult] of SelfTest information or [SMError] if failed
     */
    fun readSelfTestInfo(result: ((AsyncResult<Map<PairedDevice, String>, SMError>) -> Unit)?)

    /**
     * Reads roger license information.
     *
     * @param result the callback receives the [AsyncResult] of [RogerLicenseInfo] per device or [SMError] if failed
     */
    fun readRogerLicenseInformation(result: ((AsyncResult<Map<PairedDevice, RogerLicenseInfo>, SMError>) -> Unit)?)

    /**
     * Measures implant impedances.
     *
     * @param devices devices for operation
     * @param result the callback receives [AsyncResult] of implant impedances as list of Int lists or [SMError] if failed
     */
    fun measureImplantImpedances(
        devices: Set<PairedDevice>,
        result: ((AsyncResult<Map<PairedDevice, ArrayList<ArrayList<Int>>>, SMError>) -> Unit)?
    )

    /**
     * Stops implant operation.
     *
     * @param devices devices for operation
     * @param result the callback receives [AsyncResult] of boolean (false) or [SMError] if failed
     */
    fun stopImplantOperation(devices: Set<PairedDevice>, result: ((AsyncResult<Map<PairedDevice, Boolean>, SMError>) -> Unit)?)

    /**
     * Checks if the given features are available on the devices.
     *
     * @param devices devices for operation
     * @param features [Set] of [MOFeature] to check
     * @param result the callback receives [AsyncResult] of map of boolean flags per device or [SMError] if failed
     */
    fun areFeaturesAvailable(
        devices: Set<PairedDevice>,
        features: Set<MOFeature>,
        result: ((AsyncResult<Map<PairedDevice, Boolean>, SMError>) -> Unit)?
    )

    /**
     * Reads currently configured implant parameters.
     *
     * @param devices devices for operation
     * @param result the callback receives [AsyncResult] of map of [MOImplantConfiguration] per device or [SMError] if failed
     */
    fun readImplantConfiguration(devices: Set<PairedDevice>, result: ((AsyncResult<Map<PairedDevice, MOImplantConfiguration>, SMError>) -> Unit)?)

    /**
     * Reads the current implant lock state.
     *
     * @param devices devices for operation
     * @param result the callback receives [AsyncResult] of map of [MOImplantLockInfo] per device or [SMError] if failed
     */
    fun readImplantLockInfo(devices: Set<PairedDevice>, result: ((AsyncResult<Map<PairedDevice, MOImplantLockInfo>, SMError>) -> Unit)?)

    /**
     * Reads the implants serial number (IcsId).
     *
     * @param devices devices for operation
     * @param result the callback receives [AsyncResult] of map of [MOImplantIcsId] per device or [SMError] if failed
     */
    fun readImplantIcsId(devices: Set<PairedDevice>, result: ((AsyncResult<Map<PairedDevice, MOImplantIcsId>, SMError>) -> Unit)?)
}
