package com.galvemex.health.component.service.sync

import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.component.service.sync.model.SyncStepWithFeatures
import com.galvemex.health.component.service.sync.response.HeartRateDeviceLog

/**
 * Reads the heart rate rolling log.
 *
 * @param request Synchronization request.
 * @param logReference Log sequence number for heart rate rolling log.
 * @param features Features related to the heart rate rolling log.
 *
 * @return Heart rate device log.
 */
internal suspend fun RegularDeviceRollingLogsReader.readHeartRateRollingLog(request: SyncDataRequest, logReference: Int, features: SyncStepWithFeatures): HeartRateDeviceLog =
        request.copy(
                        seqNumber = logReference,
                        features = features.features
        ).let { readHeartRateLogging(it) }
