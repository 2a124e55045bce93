/*
 * Groups one live energy reading with its basal metabolic rate and the time since boot.
 */
package com.galvemex.health.device.dto

import com.galvemex.communicationtypes.generated.BasalMetabolicRate
import com.galvemex.communicationtypes.generated.LiveEnergyExpenditure
import com.galvemex.communicationtypes.generated.TimeInSeconds

data class SAMLiveEnergyResponse(
    val energy: LiveEnergyExpenditure,
    val bmr: BasalMetabolicRate,
    val timeSinceBoot: TimeInSeconds
)
