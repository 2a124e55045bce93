package com.galvemex.health.component.service.sync

import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.component.service.sync.model.SyncStepWithFeatures
import com.galvemex.health.component.service.sync.response.IntervalDeviceLog

/**
 * Loads intervals from rolling logs for a certain boot cycle.
 *
 * @param reader [BootCycleConstraintReader] automating the constraint detection and the retries.
 * @param request [SyncDataRequest] .
 * @param intervalSeqNumber Sequence number of the interval table. Constraint is to be applied on.
 * @param constraint [BootCycleConstraintReader.Constraint] to be applied on the rolling logs.
 */
internal class IntervalRollingLogLoader(
    private val reader: BootCycleConstraintReader,
    private val request: SyncDataRequest,
    private val intervalSeqNumber: Int,
    private val constraint: BootCycleConstraintReader.Constraint
) : suspend (SyncStepWithFeatures) -> IntervalDeviceLog? {

    /**
     * Each call derives its request from the stored one, replacing only the sequence number with
     * the interval table's and the features with the step's; the stored request is never
     * reassigned between calls.
     */
    override suspend fun invoke(features: SyncStepWithFeatures) =
        request.copy(seqNumber = intervalSeqNumber, features = features.features).let {
            reader.readIntervalLogging(it, constraint)
        }
}
