package com.galvemex.health.component.service.sync

import com.galvemex.communicationtypes.generated.HeartRateMeasurementsTable
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.mobilecore.ArrayContext

/**
 * Loads heart rate measurements table.
 *
 * @param service [DeviceDataService] readout heart rate log data.
 */
internal class HeartRateLoggingReader(
    private val service: DeviceDataService
) : suspend (ArrayContext) -> List<HeartRateMeasurementsTable> {
    /**
     * Returns every entry read for this context; matching against a boot cycle is left to
     * HeartRateMeasurementMatcher.
     */
    override suspend fun invoke(context: ArrayContext) =
        service.heartRateLoggingService.readHeartRateLogging(context)
}
