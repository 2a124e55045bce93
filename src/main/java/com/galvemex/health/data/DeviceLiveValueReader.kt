package com.galvemex.health.data

import com.galvemex.health.common.Result
import com.galvemex.health.component.service.live.HealthLiveDataRequest
import com.galvemex.health.device.model.BatteryChargingState
import com.galvemex.health.device.model.BootCycleState
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.LiveValue
import com.galvemex.health.model.LiveValueInternal
import com.galvemex.health.model.log.HealthValue
import com.galvemex.health.model.log.HeartRate
import kotlinx.coroutines.flow.Flow

/**
 * Device live value reader.
 */
internal interface DeviceLiveValueReader {
    /**
     * Get live values from the provided [devices].
     *
     * @param devices list of devices to get live values from.
     * @param request request object describing which data type to obtain.
     *
     * @return map of live values per requested device.
     */
    suspend fun <T : HealthValue<T>> getLiveValue(
        devices: List<DeviceInfo>,
        request: HealthLiveDataRequest
    ): Map<DeviceInfo, Result<LiveValue<T>>>

    /**
     * Gets stream of live heart rate values from devices.
     *
     * @param devices [DeviceInfo] for which to get the live values
     *
     * @return flow of [HeartRate] results per device
     */
    fun getLiveHeartRateFlow(
        devices: List<DeviceInfo>
    ): Flow<Pair<DeviceInfo, Result<LiveValueInternal<HeartRate>>>>

    /**
     * Each device gets its own Result, so one device failing is reported without dropping the
     * values from the others.
     */
    suspend fun getBatteryChargingState(devices: List<DeviceInfo>): Map<DeviceInfo, Result<BatteryChargingState>>

    /**
     * Emits one pair per device update; unlike the one-shot query, values are not wrapped in
     * Result.
     */
    fun getBatteryChargingStateFlow(devices: List<DeviceInfo>): Flow<Pair<DeviceInfo, BatteryChargingState>>
    
    /**
     * Unlike battery state, boot cycle values are returned bare, with no per-device Result.
     */
    suspend fun getBootCycleStateData(devices: List<DeviceInfo>): Map<DeviceInfo, BootCycleState>
}
