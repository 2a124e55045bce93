/*
 * Builds the HealthDatabase on first request and returns that same cached instance on every later
 * call.
 */
package com.galvemex.health.db

import android.content.Context
import android.util.Log
import androidx.room.Room
import com.galvemex.health.db.migration.MIGRATION_1_2

object HealthDatabaseHelper {

    private var healthDatabase: HealthDatabase? = null

    /**
     * Returns instance of the currently supported Health database version
     */
    @Synchronized
    fun getHealthDatabase(context: Context) : HealthDatabase {
        // @Synchronized stops two threads that both see null from building two instances over the
        // same file.
        if (healthDatabase == null) {
            healthDatabase = Room.databaseBuilder(
                context.applicationContext,
                HealthDatabase::class.java,
                HealthDatabase.HEALTH_DB_NAME
            ).addMigrations(MIGRATION_1_2)
            .build()
            Log.d("HealthDatabaseHelper", "Health DB version: ${HealthDatabase.HEALTH_DB_VERSION} initialized")
        }
        return healthDatabase!!
    }
}
