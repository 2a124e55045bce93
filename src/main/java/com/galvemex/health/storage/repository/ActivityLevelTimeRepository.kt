/*
 * Reads activity level time matching a health data request as one HealthLog, and saves entries
 * tied to an interval id, singly or as an id-keyed map.
 */
package com.galvemex.health.storage.repository

import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.model.log.ActivityLevelTime
import com.galvemex.health.model.log.HealthLog

internal interface ActivityLevelTimeRepository {

    fun getActivityTime(request: HealthDataRequest): HealthLog<ActivityLevelTime>

    fun saveActivityTime(activityTime: ActivityLevelTime, intervalId: Long)

    fun saveActivityTime(activityLevelTime: Map<Long, ActivityLevelTime>)
}
