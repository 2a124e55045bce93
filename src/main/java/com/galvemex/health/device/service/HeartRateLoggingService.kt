/*
 * Combines heart-rate log reads, by array context or by sequence numbers, with the live-value
 * start and stop inherited from the mediator and a flow of heart-rate values.
 */
package com.galvemex.health.device.service

import com.galvemex.communicationtypes.generated.HeartRateMeasurementsTable
import com.galvemex.communicationtypes.generated.RollingLogStatus
import com.galvemex.health.device.dto.DeviceLiveValue
import com.galvemex.mobilecore.ArrayContext

import kotlinx.coroutines.flow.Flow

interface HeartRateLoggingService : HeartRateLiveValueMediator {
    /**
     * Reads the heart rate logging health SAM object.
     */
    suspend fun readHeartRateLogging(context: ArrayContext): List<HeartRateMeasurementsTable>

    /**
     * Reads hr logging sequence numbers
     */
    suspend fun readHeartRateLoggingSeqNumbers(): RollingLogStatus

    /**
     * Returns a flow without suspending, so values arrive only as they are collected.
     */
    fun getSAMHeartRateFlow(): Flow<DeviceLiveValue.HeartRate>
}
