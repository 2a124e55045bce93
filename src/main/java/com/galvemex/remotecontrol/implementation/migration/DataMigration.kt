/*
 * Copies one typed value from a key in one DataStore to a possibly different key, type and
 * sub-store prefix, converting it through a mapper, then clears the old entry. The companion's
 * from* factories fix the source key, prefix and type and return a DataMigrationStep, whose to*
 * methods fix the target and mapper and build the DataMigration. The private constructor makes
 * this chain the only way to create one. migrate checks for the source value, reads it with
 * readValueFrom, writes it with storeValueTo and removes it with removeOld, in that order.
 */
package com.galvemex.remotecontrol.implementation.migration

import android.util.Log
import com.galvemex.remotecontrol.DataStore
import com.galvemex.remotecontrol.StorageKeyPair
import com.galvemex.remotecontrol.StorageType
import com.galvemex.remotecontrol.implementation.common.appendIfNonBlank
import java.io.File

/**
 * ST is the Kotlin type of fromType and STNew that of toType; the casts in readValueFrom and
 * storeValueTo rely on the builders keeping them paired, e.g. fromInt("a").toString {
 * it.toString() } gives ST = Int and STNew = String.
 */
internal class DataMigration<ST, STNew> private constructor(
    private val fromKey: String,
    private val fromType: StorageType,
    private val fromPrefix: String?,
    private val toKey: String,
    private val toType: StorageType,
    private val toPrefix: String?,
    private val fromToMapper: (ST) -> (STNew),
) {
    fun migrate(from: DataStore, to: DataStore = from) {
        // A non-null prefix selects a nested sub-store and a null prefix uses the store itself;
        // when to is omitted, source and target are the same store.
        val migrationFrom: DataStore = if (fromPrefix != null) from.getSubStore(fromPrefix) else from

        val migrationTo: DataStore = if (toPrefix != null) to.getSubStore(toPrefix) else to

        if (fromKey.isBlank()) {
            Log.i("Comp.RC|Migrations", "Key was blank")
            return
        }

        if (hasFromValue(migrationFrom)) {
            Log.i(
                "Comp.RC|Migrations",
                this.toString(migrationFrom, migrationTo)
            )

            val oldValue = readValueFrom(migrationFrom)

            // The raw to store is passed because storeValueTo applies toPrefix itself; passing
            // migrationTo would apply the prefix twice, so migrationTo only feeds the log text.
            storeValueTo(oldValue, to)

            // Clearing comes after the write, so if the mapper or a cast throws, the old value is
            // still present.
            removeOld(migrationFrom)
        } else {
            // A missing source key is only logged; the target is left untouched.
            Log.i(
                "CompRC.Migration",
                "${getDescription(fromType)} key [$fromKey] not found in (${
                    migrationFrom.toString().appendIfNonBlank(File.separator)
                })"
            )
        }
    }

    fun hasFromValue(dataStore: DataStore): Boolean = dataStore.hasValueFor(
        StorageKeyPair(
            key = fromKey,
            type = fromType
        )
    )

    @Suppress("UNCHECKED_CAST")
    fun readValueFrom(dataStore: DataStore): ST {
        // A missing key is logged, but reading still goes ahead and yields the type's default:
        // false, an empty string, 0 or an empty byte array.
        if (!dataStore.hasValueFor(StorageKeyPair(fromKey, fromType))) {
            Log.i("CompRC.Migration", "Key [$fromKey] not found")
        }

        // The cast to ST is unchecked because ST is erased, so a mismatch with fromType would only
        // surface where the value is used, such as inside the mapper.
        return (when (fromType) {
            StorageType.BOOLEAN -> dataStore.getBoolean(fromKey, false)
            StorageType.STRING -> dataStore.getString(fromKey, "")
            StorageType.INT -> dataStore.getInt(fromKey, 0)
            StorageType.BINARY -> dataStore.getBinary(fromKey, byteArrayOf())
            StorageType.LARGE_BINARY -> dataStore.getLargeBinary(fromKey, byteArrayOf())
        }) as ST
    }

    fun storeValueTo(
        value: ST,
        dataStore: DataStore
    ) {
        // Resolves toPrefix here, so callers pass the unprefixed target store.
        val nestedStore: DataStore = if (toPrefix != null)
            dataStore.getSubStore(
                toPrefix
            ) else dataStore
        // The mapper result is cast to the Kotlin type of toType; the to* builders declare the
        // mapper with that return type, so for example toInt requires a mapper returning Int.
        when (toType) {
            StorageType.BOOLEAN -> {
                nestedStore.setBoolean(
                    toKey, fromToMapper(value) as Boolean
                )
            }

            StorageType.STRING -> nestedStore.setString(toKey, fromToMapper(value) as String)
            StorageType.INT -> nestedStore.setInt(toKey, fromToMapper(value) as Int)
            StorageType.BINARY -> nestedStore.setBinary(toKey, fromToMapper(value) as ByteArray)
            StorageType.LARGE_BINARY -> nestedStore.setLargeBinary(
                toKey,
                fromToMapper(value) as ByteArray
            )
        }
    }

    private fun removeOld(from: DataStore) {
        from.clearKey(StorageKeyPair(fromKey, fromType))
    }

    override fun toString(): String = toString(null, null)

    /**
     * Describes both ends, with each store's text placed before its key; the no-argument override
     * passes null for both stores.
     */
    fun toString(
        from: DataStore?,
        to: DataStore?
    ): String = "Moves storage from ${getDescription(fromType)} using (${
        from?.toString().appendIfNonBlank(File.separator)
    }$fromKey) to ${getDescription(toType)} using (${
        to?.toString().appendIfNonBlank(File.separator)
    }$toKey)"


    companion object {
        fun fromBoolean(key: String, prefix: String? = null): DataMigrationStep<Boolean> =
            DataMigrationStep(key, prefix, StorageType.BOOLEAN)

        fun fromString(key: String, prefix: String? = null): DataMigrationStep<String> =
            DataMigrationStep(key, prefix, StorageType.STRING)

        fun fromInt(key: String, prefix: String? = null): DataMigrationStep<Int> =
            DataMigrationStep(key, prefix, StorageType.INT)

        fun fromLargeBinary(key: String, prefix: String? = null): DataMigrationStep<ByteArray> =
            DataMigrationStep(key, prefix, StorageType.LARGE_BINARY)

        fun fromBinary(key: String, prefix: String? = null): DataMigrationStep<ByteArray> =
            DataMigrationStep(key, prefix, StorageType.BINARY)


        /**
         * Readable type names for log messages; LARGE_BINARY entries are described as files.
         */
        private fun getDescription(type: StorageType) = when (type) {
            StorageType.BOOLEAN -> "boolean preference"
            StorageType.STRING -> "string preference"
            StorageType.INT -> "int preference"
            StorageType.BINARY -> "binary preference"
            StorageType.LARGE_BINARY -> "file"
        }

        /**
         * Decodes the bytes as UTF-8 text; invalid sequences are replaced rather than throwing.
         */
        fun ByteArray.decode(): String {
            return String(this, Charsets.UTF_8)
        }

        /**
         * Holds the source key, prefix and type between a from* factory and a to* call; T is the
         * source's Kotlin type, ByteArray for both binary kinds.
         */
        class DataMigrationStep<T>(
            private val key: String,
            private val prefix: String?,
            private val type: StorageType
        ) {

            /**
             * In every to* builder the target key and prefix default to the source's, so only the
             * stored type changes unless they are overridden.
             */
            fun toBoolean(
                newKey: String = key,
                newPrefix: String? = prefix,
                mapper: (T) -> Boolean,
            ): DataMigration<T, Boolean> = DataMigration(
                key, type, prefix, newKey, StorageType.BOOLEAN, newPrefix,
                fromToMapper = mapper
            )

            fun toString(
                newKey: String = key,
                newPrefix: String? = prefix,
                mapper: (T) -> String,
            ): DataMigration<T, String> = DataMigration(
                key, type, prefix, newKey, StorageType.STRING, newPrefix,
                fromToMapper = mapper
            )

            fun toInt(
                newKey: String = key,
                newPrefix: String? = prefix,
                mapper: (T) -> Int,
            ): DataMigration<T, Int> = DataMigration(
                key, type, prefix, newKey, StorageType.INT, newPrefix,
                fromToMapper = mapper
            )

            fun toLargeBinary(
                newKey: String = key,
                newPrefix: String? = prefix,
                mapper: (T) -> ByteArray,
            ): DataMigration<T, ByteArray> = DataMigration(
                key, type, prefix, newKey, StorageType.LARGE_BINARY, newPrefix,
                fromToMapper = mapper
            )
            fun toBinary(
                newKey: String = key,
                newPrefix: String? = prefix,
                mapper: (T) -> ByteArray,
            ): DataMigration<T, ByteArray> = DataMigration(
                key, type, prefix, newKey, StorageType.BINARY, newPrefix,
                fromToMapper = mapper
            )

            /**
             * Keeps the source type and passes the value through unchanged, so only the key, the
             * prefix or the stores given to migrate can differ.
             */
            fun toSameType(
                newKey: String = key,
                newPrefix: String? = prefix,
            ): DataMigration<T, T> = DataMigration(
                key, type, prefix, newKey, type, newPrefix,
                fromToMapper = { it }
            )
        }
    }
}
