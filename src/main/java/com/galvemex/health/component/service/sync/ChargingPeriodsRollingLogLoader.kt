package com.galvemex.health.component.service.sync

import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.component.service.sync.model.SyncStepWithFeatures
import com.galvemex.health.component.service.sync.response.ChargingPeriodsDeviceLog

/**
 * Loads charging periods from rolling logs for a certain boot cycle.
 *
 * @param reader [BootCycleConstraintReader] automating the constraint detection and the retries.
 * @param request [SyncDataRequest] .
 * @param chargingSeqNumber Sequence number of the charging periods table. Constraint is to be applied on.
 * @param constraint [BootCycleConstraintReader.Constraint] to be applied on the rolling logs.
 */
internal class ChargingPeriodsRollingLogLoader(
    private val reader: BootCycleConstraintReader,
    private val request: SyncDataRequest,
    private val chargingSeqNumber: Int,
    private val constraint: BootCycleConstraintReader.Constraint
) : suspend (SyncStepWithFeatures) -> ChargingPeriodsDeviceLog? {

    /**
     * Each call derives its request from the stored one, replacing only the sequence number with
     * the charging table's and the features with the step's; the stored request is never
     * reassigned between calls.
     */
    override suspend fun invoke(features: SyncStepWithFeatures) =
        request.copy(seqNumber = chargingSeqNumber, features = features.features).let {
            reader.readChargingPeriods(it, constraint)
        }
}
