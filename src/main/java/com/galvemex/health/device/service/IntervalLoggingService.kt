/*
 * Declares the device reads for interval logging. Two calls fetch current step count and distance
 * as StatefulDeviceLiveValue, one fetches the interval log's sequence-number state, and the rest
 * each read one category of interval-log table. The table reads take an ArrayContext that selects
 * the entries to fetch.
 */
package com.galvemex.health.device.service

import com.galvemex.communicationtypes.generated.IntervalLogging
import com.galvemex.communicationtypes.generated.IntervalLoggingActivityTime
import com.galvemex.communicationtypes.generated.IntervalLoggingAmbientClassification
import com.galvemex.communicationtypes.generated.IntervalLoggingRunningDistance
import com.galvemex.communicationtypes.generated.IntervalLoggingStepCount
import com.galvemex.communicationtypes.generated.IntervalLoggingStreamingUsageV2
import com.galvemex.communicationtypes.generated.IntervalLoggingTime
import com.galvemex.communicationtypes.generated.IntervalLoggingWalkingDistance
import com.galvemex.health.device.model.StatefulDeviceLiveValue
import com.galvemex.health.exception.DeviceCommunicationException
import com.galvemex.mobilecore.ArrayContext

interface IntervalLoggingService {
    @Throws(DeviceCommunicationException::class)
    suspend fun readLiveStepCount() : StatefulDeviceLiveValue
    @Throws(DeviceCommunicationException::class)
    suspend fun readLiveDistance() : StatefulDeviceLiveValue
    /**
     * This returns the IntervalLogging status object rather than table rows, and it takes no
     * ArrayContext.
     */
    suspend fun readIntervalLoggingSeqNumbers() : IntervalLogging
    suspend fun readIntervalLoggingTime(context: ArrayContext) : List<IntervalLoggingTime>
    suspend fun readIntervalLoggingAmbientTime(context: ArrayContext) : List<IntervalLoggingAmbientClassification>
    suspend fun readIntervalLoggingStepCount(context: ArrayContext) : List<IntervalLoggingStepCount>
    /**
     * The V2 suffix belongs to the generated streaming-usage type this read returns.
     */
    suspend fun readIntervalLoggingStreamingTime(context: ArrayContext) : List<IntervalLoggingStreamingUsageV2>
    suspend fun readIntervalLoggingActivityTime(context: ArrayContext) : List<IntervalLoggingActivityTime>
    suspend fun readIntervalLoggingRunningDistance(context: ArrayContext) : List<IntervalLoggingRunningDistance>
    suspend fun readIntervalLoggingWalkingDistance(context: ArrayContext) : List<IntervalLoggingWalkingDistance>
}
