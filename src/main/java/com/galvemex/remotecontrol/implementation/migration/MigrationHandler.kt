/*
 * Runs the storage migrations at most once per stored version. It reads the last migrated version
 * from the data store and offers each migration the span from that version up to 19.3.1. It then
 * records 19.3.1, so later runs skip migrations whose threshold is already passed.
 */
package com.galvemex.remotecontrol.implementation.migration

import android.content.Context
import com.galvemex.remotecontrol.DataStore
import com.galvemex.remotecontrol.implementation.StorageHandler
import com.galvemex.remotecontrol.implementation.migration.migrations.LegacyStorageToSdkStorageMigration
import com.galvemex.remotecontrol.implementation.migration.migrations.SdkStorageToOwnStorageMigration
import com.galvemex.remotecontrol.implementation.migration.migrations.UnPrefixedStorageToLegacyStorageMigration
import com.galvemex.remotecontrol.interfacemodel.versioning.SemanticVersion
import com.galvemex.remotecontrol.interfacemodel.versioning.getSemVer
import com.galvemex.remotecontrol.interfacemodel.versioning.setSemVer

internal class MigrationHandler(private val context: Context) {
    private val toVersion: SemanticVersion by lazy { SemanticVersion.from("19.3.1") }

    fun handle(dataStore: DataStore) {
        // Migration only proceeds for a store with a non-null configuredFor that passes
        // StorageHandler.atLeastOneSideSet; otherwise nothing, not even the version, is written.
        val migrationDataStore = dataStore.configuredFor?.takeIf {
            StorageHandler.atLeastOneSideSet(it)
        }?.let {
            dataStore
        }

        migrationDataStore?.let {
            // A store with no recorded version counts as 0.0.0, so every migration with a
            // threshold above 0.0.0 and at most 19.3.1 runs.
            val fromVersion =
                it.getSemVer("MIGRATED_REMOTE_CONTROL_VERSION", SemanticVersion(0, 0, 0))

            // The three run in this fixed order, all with the version that was read before any of
            // them ran.
            UnPrefixedStorageToLegacyStorageMigration.migrateIfApplicable(
                fromVersion,
                toVersion,
                context to it.configuredFor
            )
            LegacyStorageToSdkStorageMigration.migrateIfApplicable(
                fromVersion,
                toVersion,
                context to it.configuredFor
            )
            SdkStorageToOwnStorageMigration.migrateIfApplicable(
                fromVersion,
                toVersion,
                context to it.configuredFor
            )

            // Written whatever the migrations returned.
            bumpMigratedVersion(it)
        }
    }

    private fun bumpMigratedVersion(it: DataStore) {
        it.setSemVer("MIGRATED_REMOTE_CONTROL_VERSION", toVersion)
    }
}
