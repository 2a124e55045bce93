package com.galvemex.health.device.service

import com.galvemex.communicationtypes.generated.ChargingPeriods
import com.galvemex.communicationtypes.generated.ChargingPeriodsTime
import com.galvemex.health.exception.DeviceCommunicationException
import com.galvemex.mobilecore.ArrayContext

/**
 * Only the sequence-number read declares DeviceCommunicationException; readChargingPeriods
 * declares no exception.
 */
interface ChargingPeriodsService {
    /**
     * Reads the charging periods sequence numbers.
     * @throws DeviceCommunicationException
     */
    @Throws(DeviceCommunicationException::class)
    suspend fun readChargingPeriodsSeqNumbers(): ChargingPeriods

    /**
     * Reads the charging periods health SAM object.
     */
    suspend fun readChargingPeriods(context: ArrayContext): List<ChargingPeriodsTime>
}
