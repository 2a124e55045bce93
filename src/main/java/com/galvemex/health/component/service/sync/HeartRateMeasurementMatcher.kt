package com.galvemex.health.component.service.sync

import com.galvemex.communicationtypes.generated.HeartRateMeasurementsTable

/** Matches heart rate measurement data from SAM device if it belongs to the specified [constraint]. */
internal class HeartRateMeasurementMatcher(
    private val constraint: BootCycleConstraintReader.Constraint
) : (HeartRateMeasurementsTable) -> Boolean {
    /**
     * Only the boot cycle id is compared; an entry matches when it equals the constraint id.
     */
    override fun invoke(samHeartRate: HeartRateMeasurementsTable) =
        samHeartRate.bootCycleId == constraint.id
}
