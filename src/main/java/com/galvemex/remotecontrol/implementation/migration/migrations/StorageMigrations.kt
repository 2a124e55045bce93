package com.galvemex.remotecontrol.implementation.migration.migrations

import android.content.Context
import android.content.SharedPreferences
import com.galvemex.remotecontrol.BinauralOptionalDeviceSerial
import com.galvemex.remotecontrol.implementation.StorageHandler
import com.galvemex.remotecontrol.implementation.common.div
import com.galvemex.remotecontrol.implementation.migration.Migration
import com.galvemex.remotecontrol.interfacemodel.versioning.SemanticVersion
import java.io.File

/** Preference store and file directory of the remote control data of a set of devices. */
internal class Storage(val preferences: SharedPreferences, val directory: File)

/**
 * Moves everything the remote control stored for the devices from one storage location to the
 * next: all preference entries, and all files not present at the target. Returns whether anything
 * was moved; without devices nothing is.
 */
internal abstract class StorageMigration(
    threshold: SemanticVersion,
    private val from: (Context, BinauralOptionalDeviceSerial) -> Storage,
    private val to: (Context, BinauralOptionalDeviceSerial) -> Storage,
) : Migration<Pair<Context, BinauralOptionalDeviceSerial?>>(threshold) {

    override fun migrate(input: Pair<Context, BinauralOptionalDeviceSerial?>): Boolean {
        val (context, serials) = input
        if (serials == null || !StorageHandler.atLeastOneSideSet(serials)) return false
        val source = from(context, serials)
        val target = to(context, serials)
        val entries = source.preferences.all
        val files = source.directory.listFiles()?.filter { it.isFile }.orEmpty()
        if (entries.isEmpty() && files.isEmpty()) return false

        target.preferences.edit().apply {
            entries.forEach { (key, value) ->
                when (value) {
                    is Boolean -> putBoolean(key, value)
                    is Int -> putInt(key, value)
                    is Long -> putLong(key, value)
                    is Float -> putFloat(key, value)
                    is String -> putString(key, value)
                    is Set<*> -> putStringSet(key, value.filterIsInstance<String>().toSet())
                }
            }
        }.commit()
        source.preferences.edit().clear().commit()
        target.directory.mkdirs()
        files.forEach { file -> (target.directory / file.name).takeIf { !it.exists() }?.let { file.renameTo(it) } }
        return true
    }
}

/** The one store the remote control kept before its data was stored per set of devices. */
private fun unprefixedStorage(context: Context, serials: BinauralOptionalDeviceSerial) =
    with(StorageHandler) { Storage(context.getRemoteControlPreferenceStorage(), context.filesDir / PREF_STORE_PREFIX) }

/** Store named after the devices only. */
private fun legacyStorage(context: Context, serials: BinauralOptionalDeviceSerial) =
    with(StorageHandler) { serials.getOrderedString() }.let { Storage(context.getSharedPreferences(it, Context.MODE_PRIVATE), context.filesDir / it) }

/** Store of the devices under the SDK's name. */
private fun sdkStorage(context: Context, serials: BinauralOptionalDeviceSerial) = qualifiedStorage(context, serials, SDK_STORE_PREFIX)

/** Store of the devices under the remote control's own name, the one DataStoreImpl uses. */
private fun ownStorage(context: Context, serials: BinauralOptionalDeviceSerial) =
    qualifiedStorage(context, serials, StorageHandler.PREF_STORE_PREFIX)

private fun qualifiedStorage(context: Context, serials: BinauralOptionalDeviceSerial, prefix: String) = Storage(
    StorageHandler.getQualifiedPreferenceStore(serials, context, prefix),
    StorageHandler.getQualifiedFileStoreDirectory(serials, context, prefix)
)

private const val SDK_STORE_PREFIX = "com.galvemex.mobilesdk"
private val MIGRATIONS_THRESHOLD = SemanticVersion(19, 3, 1)

internal object UnPrefixedStorageToLegacyStorageMigration :
    StorageMigration(MIGRATIONS_THRESHOLD, ::unprefixedStorage, ::legacyStorage)

internal object LegacyStorageToSdkStorageMigration : StorageMigration(MIGRATIONS_THRESHOLD, ::legacyStorage, ::sdkStorage)

internal object SdkStorageToOwnStorageMigration : StorageMigration(MIGRATIONS_THRESHOLD, ::sdkStorage, ::ownStorage)
