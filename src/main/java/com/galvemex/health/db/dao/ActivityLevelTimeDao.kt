/*
 * Reads activity-level time rows as ActivityTimeSelect results, and counts them. Rows can be read
 * unfiltered, filtered by the COL_IS_HEARING_AID_EAR column, by an inclusive time window, or by
 * both. Writes and deletes come from BaseDao.
 */
package com.galvemex.health.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.galvemex.health.db.entity.ActivityLevelTimeEntity
import com.galvemex.health.db.select.ActivityTimeSelect
import org.threeten.bp.Instant

@Dao
abstract class ActivityLevelTimeDao : BaseDao<ActivityLevelTimeEntity> {
    @Transaction
    @Query("SELECT * FROM ${ActivityLevelTimeEntity.TABLE_NAME}")
    abstract fun getActivityTime(): List<ActivityTimeSelect>

    /**
     * Room expands the set into one bind argument per element. An empty set gives IN () and so an
     * empty list.
     */
    @Transaction
    @Query("SELECT * FROM ${ActivityLevelTimeEntity.TABLE_NAME} WHERE ${ActivityLevelTimeEntity.COL_IS_HEARING_AID_EAR} IN (:devices)")
    abstract fun getActivityTime(devices: Set<String>): List<ActivityTimeSelect>

    /**
     * Both bounds are inclusive and are compared as the converted Instant text. A row with a null
     * date never satisfies either comparison.
     */
    @Transaction
    @Query("SELECT * FROM ${ActivityLevelTimeEntity.TABLE_NAME} WHERE ${ActivityLevelTimeEntity.COL_DATE_TIME} >= :from AND ${ActivityLevelTimeEntity.COL_DATE_TIME} <= :till")
    abstract fun getActivityTime(from: Instant, till: Instant): List<ActivityTimeSelect>

    @Transaction
    @Query("SELECT * FROM ${ActivityLevelTimeEntity.TABLE_NAME} WHERE ${ActivityLevelTimeEntity.COL_DATE_TIME} >= :from AND ${ActivityLevelTimeEntity.COL_DATE_TIME} <= :till AND ${ActivityLevelTimeEntity.COL_IS_HEARING_AID_EAR} IN (:devices)")
    abstract fun getActivityTime(from: Instant, till: Instant, devices: Set<String>): List<ActivityTimeSelect>

    @Query("SELECT COUNT(*) FROM ${ActivityLevelTimeEntity.TABLE_NAME}")
    abstract suspend fun getCount(): Int
}
