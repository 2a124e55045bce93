/*
 * Declares the Room database that holds device records, health profiles and per-metric log tables,
 * and exposes one DAO per table. Room generates the concrete class and every DAO getter. Callers
 * get the instance from HealthDatabaseHelper, then call the DAO for the table they need. Column
 * types that SQLite cannot store directly pass through Converters, which is registered for the
 * whole database.
 */
package com.galvemex.health.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.galvemex.health.db.converters.Converters
import com.galvemex.health.db.dao.ActivityLevelTimeDao
import com.galvemex.health.db.dao.AmbientTimeDao
import com.galvemex.health.db.dao.BootCycleDao
import com.galvemex.health.db.dao.DeviceDao
import com.galvemex.health.db.dao.DeviceVariationDao
import com.galvemex.health.db.dao.DistanceDao
import com.galvemex.health.db.dao.EnergyDao
import com.galvemex.health.db.dao.HealthLogCacheStateDao
import com.galvemex.health.db.dao.HealthProfileDao
import com.galvemex.health.db.dao.HeartRateDao
import com.galvemex.health.db.dao.LiveHeartRateDao
import com.galvemex.health.db.dao.LogIntervalDao
import com.galvemex.health.db.dao.StepCountDao
import com.galvemex.health.db.dao.StreamingTimeDao
import com.galvemex.health.db.dao.UsageTimeDao
import com.galvemex.health.db.entity.ActivityLevelTimeEntity
import com.galvemex.health.db.entity.AmbientTimeEntity
import com.galvemex.health.db.entity.BootCycleEntity
import com.galvemex.health.db.entity.DeviceEntity
import com.galvemex.health.db.entity.DeviceVariationEntity
import com.galvemex.health.db.entity.DistanceEntity
import com.galvemex.health.db.entity.EnergyEntity
import com.galvemex.health.db.entity.HealthLogCacheStateEntity
import com.galvemex.health.db.entity.HealthProfileEntity
import com.galvemex.health.db.entity.HeartRateEntity
import com.galvemex.health.db.entity.LiveHeartRateEntity
import com.galvemex.health.db.entity.LogIntervalEntity
import com.galvemex.health.db.entity.StepCountEntity
import com.galvemex.health.db.entity.StreamingTimeEntity
import com.galvemex.health.db.entity.UsageTimeEntity

/**
 * Each entity class listed here becomes a table. Adding, removing or changing one alters the
 * schema, so HEALTH_DB_VERSION must be raised and a matching migration registered in
 * HealthDatabaseHelper. Otherwise Room refuses to open an existing file whose schema no longer
 * matches.
 */
@Database(entities = [
    DeviceEntity::class,
    DeviceVariationEntity::class,
    BootCycleEntity::class,
    HealthProfileEntity::class,
    StepCountEntity::class,
    ActivityLevelTimeEntity::class,
    StreamingTimeEntity::class,
    AmbientTimeEntity::class,
    DistanceEntity::class,
    EnergyEntity::class,
    HeartRateEntity::class,
    LiveHeartRateEntity::class,
    HealthLogCacheStateEntity::class,
    LogIntervalEntity::class,
    UsageTimeEntity::class
], version = HealthDatabase.HEALTH_DB_VERSION)
/**
 * Registering Converters at database level applies it to every entity field, DAO parameter and
 * query result. As a result, Instant, LocalDate, Gender and Side values are stored and compared as
 * text.
 */
@TypeConverters(Converters::class)
abstract class HealthDatabase : RoomDatabase() {
    /**
     * Room generates each getter, and every returned DAO works against this database instance.
     */
    abstract fun deviceDao(): DeviceDao
    abstract fun deviceVariationDao(): DeviceVariationDao
    abstract fun bootCycleDao(): BootCycleDao
    abstract fun healthProfileDao(): HealthProfileDao
    abstract fun stepCountDao(): StepCountDao
    abstract fun activityLevelTimeDao(): ActivityLevelTimeDao
    abstract fun streamingTimeDao(): StreamingTimeDao
    abstract fun ambientTimeDao(): AmbientTimeDao
    abstract fun distanceDao(): DistanceDao
    abstract fun energyDao(): EnergyDao
    abstract fun heartRateDao(): HeartRateDao
    abstract fun liveHeartRateDao(): LiveHeartRateDao
    abstract fun healthLogCacheStateDao(): HealthLogCacheStateDao
    abstract fun logIntervalDao(): LogIntervalDao
    abstract fun usageTimeDao(): UsageTimeDao

    companion object {
        // Health DB configuration
        const val HEALTH_DB_VERSION = 2
        /**
         * File name Room gives the database. Changing it makes Room open a new empty file instead
         * of migrating the existing one.
         */
        const val HEALTH_DB_NAME = "db_health"
    }
}
