package com.galvemex.health.component.service.sync

import com.galvemex.communicationtypes.generated.ChargingPeriodsTime

/** Matches charging periods table data from SAM device if it belongs to the specified [constraint]. */
internal class SamChargingPeriodMatcher(
    private val constraint: BootCycleConstraintReader.Constraint
) : (ChargingPeriodsTime) -> Boolean {
    /**
     * Only the boot cycle id is compared; any other field of the entry is ignored.
     */
    override fun invoke(samChargingPeriod: ChargingPeriodsTime) =
        samChargingPeriod.bootCycleId == constraint.id
}
