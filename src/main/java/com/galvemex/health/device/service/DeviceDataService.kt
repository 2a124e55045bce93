package com.galvemex.health.device.service

import com.galvemex.communicationtypes.generated.BasalMetabolicRate
import com.galvemex.communicationtypes.generated.BootCycleId
import com.galvemex.communicationtypes.generated.ChargingState
import com.galvemex.communicationtypes.generated.FittingId
import com.galvemex.communicationtypes.generated.PhoneEarSide
import com.galvemex.communicationtypes.generated.TimeInSeconds
import com.galvemex.health.MetricType
import com.galvemex.health.device.model.StatefulDeviceLiveValue
import com.galvemex.health.exception.DeviceCommunicationException

import kotlinx.coroutines.flow.Flow

/**
 * Every read and write goes to the device and may throw DeviceCommunicationException. Only
 * readLiveValue also declares IllegalArgumentException.
 */
interface DeviceDataService {
    /**
     * A stream of the same ChargingState type that readBatteryChargingState returns from a single
     * read.
     */
    val batteryChargingStateFlow: Flow<ChargingState>

    val intervalLoggingService: IntervalLoggingService
    val usagePeriodsService: UsagePeriodsService
    /**
     * Exposed directly, so callers use its reads without any wrapping by this interface.
     */
    val chargingPeriodsService: ChargingPeriodsService

    /**
     * Through HeartRateLiveValueMediator, this also starts and stops live heart-rate producing.
     */
    val heartRateLoggingService: HeartRateLoggingService

    /**
     * @throws DeviceCommunicationException
     * @throws IllegalArgumentException
     */
    @Throws(DeviceCommunicationException::class, IllegalArgumentException::class)
    suspend fun readLiveValue(type: MetricType): StatefulDeviceLiveValue

    /**
     * @throws DeviceCommunicationException
     */
    @Throws(DeviceCommunicationException::class)
    suspend fun reboot()

    /**
     * Reads the phone ear side.
     * @throws DeviceCommunicationException
     */
    @Throws(DeviceCommunicationException::class)
    suspend fun readPhoneEarSide(): PhoneEarSide

    /**
     * @throws DeviceCommunicationException
     */
    @Throws(DeviceCommunicationException::class)
    suspend fun writeHRThreshold(moderate: Int, vigorous: Int)

    /**
     * Reads the current boot cycle id.
     * @throws DeviceCommunicationException
     */
    @Throws(DeviceCommunicationException::class)
    suspend fun readCurrentBootCycleId(): BootCycleId

    /**
     * Reads the current boot cycle start time.
     * @throws DeviceCommunicationException
     */
    @Throws(DeviceCommunicationException::class)
    suspend fun readCurrentBootCycleStartTime(): TimeInSeconds

    /**
     * Reads the BMR of the SAM object.
     * @throws DeviceCommunicationException
     */
    @Throws(DeviceCommunicationException::class)
    suspend fun readBMR(): BasalMetabolicRate

    /**
     * Writes the BMR of the SAM object.
     * @throws DeviceCommunicationException
     */
    @Throws(DeviceCommunicationException::class)
    suspend fun writeBMR(bmr: Int)

    /**
     * Reads the battery charging state of the SAM object.
     * @throws DeviceCommunicationException
     */
    @Throws(DeviceCommunicationException::class)
    suspend fun readBatteryChargingState(): ChargingState

    /**
     * Reads the fitting id of the device.
     * @throws DeviceCommunicationException
     */
    @Throws(DeviceCommunicationException::class)
    suspend fun readFittingId(): FittingId
}
