/*
 * Serves activity level time from a DAO. Reads choose one of four DAO queries by whether the
 * request has an unbound time range and whether it names devices, then map each row to a log item
 * and wrap the list in a HealthLog. Writes build an entity from each entry and its interval id and
 * pass it to the DAO's insertOrIgnore.
 */
package com.galvemex.health.storage.repository

import com.galvemex.health.db.dao.ActivityLevelTimeDao
import com.galvemex.health.db.entity.ActivityLevelTimeEntity
import com.galvemex.health.db.mappers.toLogItem
import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.model.log.ActivityLevelTime
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.utils.getInstant

internal class ActivityLevelTimeRepositoryImpl(
    private val activityLevelTimeDao: ActivityLevelTimeDao,
) : ActivityLevelTimeRepository {

    override fun getActivityTime(request: HealthDataRequest): HealthLog<ActivityLevelTime> {
        val activityLevelTimeHealthEntries = if (request.isUnboundTimeRange) {
            // An empty device set picks the query with no device argument.
            if (request.devices.isEmpty())
                activityLevelTimeDao.getActivityTime()
            else
                activityLevelTimeDao.getActivityTime(request.devices)
        } else {
            if (request.devices.isEmpty())
                activityLevelTimeDao.getActivityTime(getInstant(request.start), getInstant(request.end))
            else
                activityLevelTimeDao.getActivityTime(
                    getInstant(request.start),
                    getInstant(request.end),
                    request.devices,
                )
        }.map { it.toLogItem() }
        return HealthLog(activityLevelTimeHealthEntries)
    }

    override fun saveActivityTime(activityLevelTime: ActivityLevelTime, intervalId: Long) {
        activityLevelTimeDao.insertOrIgnore(ActivityLevelTimeEntity.create(activityLevelTime, intervalId))
    }

    override fun saveActivityTime(activityLevelTime: Map<Long, ActivityLevelTime>) {
        // Each map key becomes the interval id of its value, so {7 to t} stores t under interval
        // 7; all entities go in one call.
        activityLevelTimeDao.insertOrIgnore(
            activityLevelTime.map { ActivityLevelTimeEntity.create(it.value, it.key) },
        )
    }
}
