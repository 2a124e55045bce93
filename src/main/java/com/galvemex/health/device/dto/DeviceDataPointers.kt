package com.galvemex.health.device.dto

import com.galvemex.communicationtypes.generated.ChargingPeriods
import com.galvemex.communicationtypes.generated.IntervalLogging
import com.galvemex.communicationtypes.generated.RollingLogStatus
import com.galvemex.communicationtypes.generated.UsagePeriods

/**
 * Object grouping device data values
 */
data class DeviceDataPointers(
    /**
     * Information about the recent charging periods
     */
    val chargingPeriodsSeqNumbers: ChargingPeriods,

    /**
     * Information about the recent usage periods
     */
    val usagePeriodsSeqNumbers: UsagePeriods,

    /**
     * Information about the recent interval loggings
     */
    val intervalLoggingSeqNumbers: IntervalLogging,

    /**
     * Information about the recent heart rate loggings
     */
    val heartRateLoggingSeqNumber: RollingLogStatus
)
