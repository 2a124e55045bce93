package com.galvemex.health.device.service

import com.galvemex.communicationtypes.generated.UsagePeriods
import com.galvemex.communicationtypes.generated.UsagePeriodsEnergyExpenditure
import com.galvemex.communicationtypes.generated.UsagePeriodsTime
import com.galvemex.communicationtypes.generated.UsagePeriodsUnixTimeOfBoot
import com.galvemex.health.device.model.StatefulDeviceLiveValue
import com.galvemex.health.exception.DeviceCommunicationException
import com.galvemex.mobilecore.ArrayContext

/**
 * Provides read access to objects stored in the [UsagePeriods] object.
 */
interface UsagePeriodsService {

    /**
     * Reads the [UsagePeriods] of the connected device.
     */
    @Throws(DeviceCommunicationException::class)
    suspend fun readUsagePeriodsSeqNumbers(): UsagePeriods

    /**
     * Reads the [UsagePeriodsTime] of the connected device with the given [ArrayContext].
     */
    suspend fun readUsagePeriods(context: ArrayContext): List<UsagePeriodsTime>

    /**
     * Reads the boot start times from the [UsagePeriodsUnixTimeOfBoot] of the connected device
     * with the given [ArrayContext].
     */
    suspend fun readUsagePeriodsBootTime(context: ArrayContext): List<UsagePeriodsUnixTimeOfBoot>

    /**
     * Reads the [UsagePeriodsEnergyExpenditure] of the connected device with the given [ArrayContext].
     */
    suspend fun readEnergyExpenditure(context: ArrayContext): List<UsagePeriodsEnergyExpenditure>

    /**
     * Gets the [StatefulDeviceLiveValue] containing the currently measured live usage time.
     */
    @Throws(DeviceCommunicationException::class)
    suspend fun readLiveUsageTime(): StatefulDeviceLiveValue
}
