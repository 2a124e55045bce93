/*
 * Bundles one device, its boot cycles in a map keyed by Long, a usage-periods log, an optional bmr
 * value and a list of dated profiles into read-only properties.
 */
package com.galvemex.health.log.mappers

import com.galvemex.health.component.service.sync.response.UsagePeriodsDeviceLog
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.bootcycle.BootCycle
import com.galvemex.health.profile.DatedHealthProfile

class EnergyExpenditureMappingRequest(
    val device: DeviceInfo,
    val cycles: Map<Long, BootCycle>,
    val usagePeriodsLogResponse: UsagePeriodsDeviceLog,
    val bmr: Int?,
    val profiles: List<DatedHealthProfile>
)
