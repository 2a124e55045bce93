package com.galvemex.health.component.service.sync

import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.component.service.sync.model.SyncStepWithFeatures
import com.galvemex.health.component.service.sync.response.HeartRateDeviceLog

/**
 * Loads heart rate from rolling logs for a certain boot cycle.
 *
 * @param reader [BootCycleConstraintReader] automating the constraint detection and the retries.
 * @param request [SyncDataRequest] .
 * @param heartRateSeqNumber Sequence number of the heart rate table. Constraint is to be applied on.
 * @param constraint [BootCycleConstraintReader.Constraint] to be applied on the rolling logs.
 */
internal class HeartRateRollingLogLoader(
    private val reader: BootCycleConstraintReader,
    private val request: SyncDataRequest,
    private val heartRateSeqNumber: Int,
    private val constraint: BootCycleConstraintReader.Constraint
) : suspend (SyncStepWithFeatures) -> HeartRateDeviceLog? {

    /**
     * Each call derives its request from the stored one, replacing only the sequence number with
     * the heart rate table's and the features with the step's; the stored request is never
     * reassigned between calls.
     */
    override suspend fun invoke(features: SyncStepWithFeatures) =
        request.copy(seqNumber = heartRateSeqNumber, features = features.features).let {
            reader.readHeartRateLogging(it, constraint)
        }
}
