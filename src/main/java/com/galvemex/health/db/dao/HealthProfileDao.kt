/*
 * Reads health profiles by start time, picking the one in force at a given moment, plus profiles
 * starting within a range. It also reads all rows and deletes them all. Inserts come from BaseDao.
 */
package com.galvemex.health.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.galvemex.health.db.entity.HealthProfileEntity
import org.threeten.bp.Instant

/**
 * Several methods here share the same newest-start-at-or-before query, some blocking and some
 * suspend.
 */
@Dao
abstract class HealthProfileDao : BaseDao<HealthProfileEntity> {
    /**
     * ORDER BY start DESC with LIMIT 1 returns the newest profile that started at or before time.
     * For starts T1 < T2 and a time between them, the T1 row is returned. If every profile starts
     * after time, the result is null.
     */
    @Query("SELECT * FROM ${HealthProfileEntity.TABLE_NAME} WHERE ${HealthProfileEntity.COL_START_DATE_TIME} <= :time ORDER BY ${HealthProfileEntity.COL_START_DATE_TIME} DESC LIMIT 1")
    abstract fun getLatestHealthProfileOn(time: Instant): HealthProfileEntity?

    @Query("SELECT * FROM ${HealthProfileEntity.TABLE_NAME} WHERE ${HealthProfileEntity.COL_START_DATE_TIME} <= :time ORDER BY ${HealthProfileEntity.COL_START_DATE_TIME} DESC LIMIT 1")
    abstract suspend fun getHealthProfileOnSuspend(time: Instant): HealthProfileEntity?

    @Query("SELECT * FROM ${HealthProfileEntity.TABLE_NAME} WHERE ${HealthProfileEntity.COL_START_DATE_TIME} <= (CURRENT_TIMESTAMP) ORDER BY ${HealthProfileEntity.COL_START_DATE_TIME} DESC LIMIT 1")
    abstract fun getCurrentHealthProfile(): HealthProfileEntity?

    @Query("SELECT * FROM ${HealthProfileEntity.TABLE_NAME} WHERE ${HealthProfileEntity.COL_START_DATE_TIME} <= (CURRENT_TIMESTAMP) ORDER BY ${HealthProfileEntity.COL_START_DATE_TIME} DESC LIMIT 1")
    abstract suspend fun getCurrentHealthProfileSuspend(): HealthProfileEntity?

    @Query("SELECT * FROM ${HealthProfileEntity.TABLE_NAME} WHERE ${HealthProfileEntity.COL_START_DATE_TIME} <= :time ORDER BY ${HealthProfileEntity.COL_START_DATE_TIME} DESC LIMIT 1")
    abstract fun getHealthProfileOn(time: Instant): HealthProfileEntity?

    @Query("DELETE FROM ${HealthProfileEntity.TABLE_NAME}")
    abstract suspend fun deleteAllProfiles()

    /**
     * Inclusive on both bounds, and only the start column is checked. A profile that began before
     * start is not returned even if it is still in force.
     */
    @Query("SELECT * FROM ${HealthProfileEntity.TABLE_NAME} WHERE ${HealthProfileEntity.COL_START_DATE_TIME} BETWEEN :start AND :end")
    abstract fun getHealthProfilesWithin(start: Instant, end: Instant): List<HealthProfileEntity>

    /**
     * Returns every profile with no ordering.
     */
    @Query("SELECT * FROM ${HealthProfileEntity.TABLE_NAME}")
    abstract fun getAllRecords(): List<HealthProfileEntity>
}
