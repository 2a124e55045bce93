/*
 * Reads the heart rate measurements table for one boot cycle: a logging reader built from the
 * device service fetches rows, and a matcher selects those whose boot cycle id equals the
 * constraint's id.
 */
package com.galvemex.health.component.service.sync

import com.galvemex.communicationtypes.generated.HeartRateMeasurementsTable
import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.mobilecore.ArrayContext

/** Loads heart rate measurements table data from SAM device and returns the list containing measurements. */
internal class HeartRateTableLoader(
    private val reader: BootCycleConstraintReader,
    private val context: ArrayContext,
    private val request: SyncDataRequest,
    private val constraint: BootCycleConstraintReader.Constraint

): suspend (DeviceDataService) -> List<HeartRateMeasurementsTable> {

    /**
     * The service is supplied on each call, so the logging reader and matcher are built anew every
     * time.
     */
    override suspend fun invoke(service: DeviceDataService): List<HeartRateMeasurementsTable> {
        val size = request.size
        val current = constraint.isCurrent
        val heartRateLoggingReader = HeartRateLoggingReader(service)
        val heartRateMatcher = HeartRateMeasurementMatcher(constraint)
        // with(reader) brings the reader's ArrayContext extension into scope for this call.
        return with(reader) { context.bootCycleConstraintReadout(size, current, heartRateLoggingReader, heartRateMatcher) }
    }
}
