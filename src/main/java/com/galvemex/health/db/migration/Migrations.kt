package com.galvemex.health.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Version 2 added the cache state of the health logs and the fitting time of the devices. The
 * version 1 file gets the new table empty and the new column null on every device; all other
 * tables and rows stay as they are.
 */
val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `health_log_cache_state` (`id_hash` TEXT NOT NULL, " +
                "`device_serial` TEXT NOT NULL, `metric` TEXT NOT NULL, `source` TEXT NOT NULL, " +
                "`day_time` TEXT NOT NULL, `end_time` TEXT NOT NULL, PRIMARY KEY(`id_hash`))"
        )
        db.execSQL("ALTER TABLE `device` ADD COLUMN `fitting_time` TEXT")
    }
}
