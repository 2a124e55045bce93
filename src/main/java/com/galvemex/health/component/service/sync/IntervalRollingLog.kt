package com.galvemex.health.component.service.sync

import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.component.service.sync.model.SyncStepWithFeatures
import com.galvemex.health.component.service.sync.response.IntervalDeviceLog

/**
 * Reads the interval logging rolling log
 *
 * @param request Synchronization request.
 * @param logReference Log sequence number for interval logging rolling log.
 * @param features Features related to the interval logging rolling log.
 *
 * @return Interval device log.
 */
internal suspend fun RegularDeviceRollingLogsReader.readIntervalRollingLog(request: SyncDataRequest, logReference: Int, features: SyncStepWithFeatures): IntervalDeviceLog =
        request.copy(
                        seqNumber = logReference,
                        features = features.features
        ).let { readIntervalLogging(it) }
