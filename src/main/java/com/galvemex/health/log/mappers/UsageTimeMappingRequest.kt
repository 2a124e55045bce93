/*
 * Bundles the device, its boot cycles keyed by id and the charging-period log that
 * UsageTimeMapper.extractUsageTime reads.
 */
package com.galvemex.health.log.mappers

import com.galvemex.health.component.service.sync.response.ChargingPeriodsDeviceLog
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.bootcycle.BootCycle

internal class UsageTimeMappingRequest(val device: DeviceInfo,
                              val cycles: Map<Long, BootCycle>,
                              val chargingPeriodsLogResponse: ChargingPeriodsDeviceLog)
