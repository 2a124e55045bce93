package com.galvemex.health.component.service.sync

import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.component.service.sync.model.SyncStepWithFeatures
import com.galvemex.health.component.service.sync.response.UsagePeriodsDeviceLog

/**
 * Reads the usage period logging rolling log
 *
 * @param request Synchronization request.
 * @param logReference Log sequence number for usage period logging rolling log.
 * @param features Features related to the usage period logging rolling log.
 *
 * @return Usage period device log.
 */
internal suspend fun RegularDeviceRollingLogsReader.readUsagePeriodsRollingLog(request: SyncDataRequest, logReference: Int, features: SyncStepWithFeatures): UsagePeriodsDeviceLog =
        request.copy(
                        seqNumber = logReference,
                        features = features.features
        ).let { readUsagePeriods(it) }
