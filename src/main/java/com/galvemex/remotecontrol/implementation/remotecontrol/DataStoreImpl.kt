/*
 * Stores small values in SharedPreferences under keys prefixed with this store's prefix and a file
 * separator, and stores large binaries as files in a directory derived from that prefix. Until
 * configureFor supplies devices, the store uses the app's default preferences and filesDir. After
 * that, any change to devices or prefStorePrefix resolves both locations again through
 * StorageHandler and pushes the new value into every cached sub store. getSubStore creates one
 * store per prefix, and each one copies the parent's settings when it is created. clearAll works
 * depth-first, clearing sub stores before this store.
 */
package com.galvemex.remotecontrol.implementation.remotecontrol

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

import androidx.preference.PreferenceManager

import com.galvemex.remotecontrol.BinauralOptionalDeviceSerial
import com.galvemex.remotecontrol.BinauralStorageKeyPair
import com.galvemex.remotecontrol.DataStore
import com.galvemex.remotecontrol.StorageKeyPair
import com.galvemex.remotecontrol.StorageType
import com.galvemex.remotecontrol.implementation.StorageHandler
import com.galvemex.remotecontrol.implementation.common.appendIfNonBlank
import com.galvemex.remotecontrol.implementation.common.div
import com.galvemex.remotecontrol.implementation.common.plus
import com.galvemex.remotecontrol.implementation.common.prependIfNonBlank

import java.io.File

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * The private constructor builds prefixed instances for getSubStore; the public secondary
 * constructor builds the root store with a null prefix.
 */
internal class DataStoreImpl private constructor(
    private val context: Context,
    prefix: String?
) : DataStore {

    override var prefix: String? = prefix
        private set

    /**
     * Starts as the default preferences and is replaced only when devices are non-null, so every
     * getter and setter reads whichever store was resolved last.
     */
    internal var configuredPreferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)
        private set

    /**
     * prefixedFileDirectory derives from this value on each access; updateConfiguredFileDir
     * replaces it once devices are known.
     */
    private var configuredFileDirectory: File = context.filesDir

    /**
     * Computed again on every read, so it follows later changes to the base directory and to
     * createSubdirectoriesForPrefixes; a null prefix is handed straight to the div or plus
     * extension.
     */
    internal val prefixedFileDirectory: File
        get() = if (createSubdirectoriesForPrefixes) {
            configuredFileDirectory.div(prefix)
        } else {
            configuredFileDirectory.plus(prefix)
        }

    /**
     * A sub store copies this value only when getSubStore creates it, so changing it later does
     * not reach sub stores that already exist.
     */
    var createSubdirectoriesForPrefixes = true

    // Changes are passed on to all sub stores and the storage locations are resolved again
    var prefStorePrefix: String by object :
        ObservableProperty<String>("com.galvemex.remotecontrol") {
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            if (oldValue != newValue) {
                subStores.values.forEach { it.prefStorePrefix = newValue }
                updateConfiguredPreferences()
                updateConfiguredFileDir()
            }
        }
    }

    /**
     * Stays null until configureFor runs, and while it is null the update methods keep the default
     * locations. The equality check means that configuring the same devices again does not resolve
     * anything a second time.
     */
    private var devices: BinauralOptionalDeviceSerial? by object :
        ObservableProperty<BinauralOptionalDeviceSerial?>(null) {
        override fun afterChange(property: KProperty<*>,
                                 oldValue: BinauralOptionalDeviceSerial?,
                                 newValue: BinauralOptionalDeviceSerial?) {
            if (oldValue != newValue) {
                subStores.values.forEach { it.devices = newValue }
                updateConfiguredPreferences()
                updateConfiguredFileDir()
            }
        }
    }

    constructor(context: Context) : this(context, null)

    override fun configureFor(devices: BinauralOptionalDeviceSerial) {
        this.devices = devices
    }

    override val configuredFor: BinauralOptionalDeviceSerial?
        get() = devices

    /**
     * Keyed by prefix, so repeated getSubStore calls return the same instance, and that instance
     * keeps receiving prefStorePrefix and devices changes.
     */
    private val subStores = mutableMapOf<String, DataStoreImpl>()

    /**
     * Assigning devices and prefStorePrefix on the new child fires its own observers when the
     * values differ from its defaults. For example, if the parent is configured for devices D,
     * then D differs from the child's null, so the child resolves its own preferences and
     * directory before it is returned.
     */
    override fun getSubStore(prefix: String): DataStore = subStores.getOrPut(prefix) {
        DataStoreImpl(context, prefix)
            .apply { createSubdirectoriesForPrefixes =
                this@DataStoreImpl.createSubdirectoriesForPrefixes
                prefStorePrefix = this@DataStoreImpl.prefStorePrefix
                devices = this@DataStoreImpl.devices
            }
    }

    /**
     * Does nothing while devices is null.
     */
    private fun updateConfiguredPreferences() {
        devices?.let {
            configuredPreferences = StorageHandler.getQualifiedPreferenceStore(
                it, context, prefStorePrefix
            )
        }
    }

    private fun updateConfiguredFileDir() {
        devices?.let {
            configuredFileDirectory = StorageHandler.getQualifiedFileStoreDirectory(
                it, context, prefStorePrefix
            )
        }
    }

    /**
     * Clears sub stores first, then this store's preference keys and files.
     */
    override fun clearAll() {
        // Remove all subtore data if any
        subStores.values.forEach { it.clearAll() }

        // Remove all data from this store
        if (prefix != null) {

            // A prefixed store can share a preference file with other stores, so it removes only
            // keys that start with prefix plus separator. With prefix "a", the key "a/x" is
            // removed but "ab/x" is kept.
            val allWithPrefix = configuredPreferences.edit().also { editor ->
                configuredPreferences.all?.let { allPrefs ->
                    allPrefs.entries
                        .filter { it.key.startsWith(prefix + File.separator) }
                        .forEach { editor.remove(it.key) }
                }
            }

            allWithPrefix.apply()
        } else {
            // Clear shared preferences with no prefix
            configuredPreferences.edit().also {
                // The root store wipes the whole configured preference file, which includes keys
                // that any prefixed store wrote to that same file.
                it.clear()
            }.apply()
        }

        // Remove files in this store
        prefixedFileDirectory.listFiles()?.let {
            // Only the direct entries of the prefix directory are deleted; listFiles returns null
            // when the directory is missing, and the loop is then skipped.
            for (file in it) {
                file.delete()
            }
        }
    }

    /**
     * Blank keys are ignored. A LARGE_BINARY key maps to a file in the prefix directory, and every
     * other type maps to a prefixed preference key.
     */
    override fun clearKey(key: StorageKeyPair) {
        if (key.key.isBlank())
            return

        if (key.type == StorageType.LARGE_BINARY) {
            val file = prefixedFileDirectory.div(key.key)
            if (file.exists()) {
                file.delete()
            }
        } else {
            configuredPreferences.edit().also {
                it.remove(getPrefixed(key.key))
            }.apply()
        }
    }

    /**
     * Clears the left and right keys separately with the shared type; clearKey skips a blank side.
     */
    override fun clearKeys(keys: BinauralStorageKeyPair) {
        clearKey(StorageKeyPair(keys.leftKey, keys.type))
        clearKey(StorageKeyPair(keys.rightKey, keys.type))
    }

    /**
     * Looks in the same place the getters read from; a directory with the key's name counts as
     * absent.
     */
    override fun hasValueFor(key: StorageKeyPair): Boolean {
        if (key.key.isBlank()) {
            return false
        }
        if (key.type == StorageType.LARGE_BINARY) {
            val file = File(prefixedFileDirectory, key.key)
            return file.exists() && file.isFile
        } else {
            return configuredPreferences.contains(getPrefixed(key.key))
        }
    }

    /**
     * Setters return silently on a blank key; apply() commits the edit asynchronously.
     */
    override fun setBoolean(key: String, value: Boolean) {
        if (key.isBlank())
            return

        configuredPreferences.edit().also {
            it.putBoolean(getPrefixed(key), value)
        }.apply()
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return if (key.isNotBlank()) {
            configuredPreferences.getBoolean(getPrefixed(key), defaultValue)
        } else {
            defaultValue
        }
    }

    override fun setInt(key: String, value: Int) {
        if (key.isBlank())
            return

        configuredPreferences.edit().also {
            it.putInt(getPrefixed(key), value)
        }.apply()
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return if (key.isNotBlank()) {
            configuredPreferences.getInt(getPrefixed(key), defaultValue)
        } else {
            defaultValue
        }
    }

    override fun setString(key: String, value: String) {
        if (key.isBlank())
            return

        configuredPreferences.edit().also {
            it.putString(getPrefixed(key), value)
        }.apply()
    }

    override fun getString(key: String, defaultValue: String): String {
        return if (key.isNotBlank()) {
            configuredPreferences.getString(getPrefixed(key), null) ?: defaultValue
        } else {
            defaultValue
        }
    }

    /**
     * Stores the bytes as an unwrapped Base64 string in the same key space as setString. For
     * example, the bytes 0x01 0x02 are stored as "AQI=".
     */
    override fun setBinary(key: String, value: ByteArray) {
        if (key.isBlank())
            return

        configuredPreferences.edit().also {
            it.putString(getPrefixed(key), Base64.encodeToString(value, Base64.NO_WRAP))
        }.apply()
    }

    /**
     * Android's Base64.decode throws IllegalArgumentException on input that is not Base64, such as
     * a plain string written under the same key by setString.
     */
    override fun getBinary(key: String, defaultValue: ByteArray): ByteArray {
        if (key.isNotBlank()) {
            configuredPreferences.getString(getPrefixed(key), null)?.let {
                Base64.decode(it, Base64.NO_WRAP)?.let {
                    return it
                }
            }
        }
        return defaultValue
    }

    /**
     * Creates the prefix directory on the first write; the key is used as the file name, and
     * writeBytes replaces any earlier content.
     */
    override fun setLargeBinary(key: String, value: ByteArray) {
        if (key.isBlank())
            return

        val prefixDir = prefixedFileDirectory
        if (!prefixDir.exists())
            prefixDir.mkdirs()

        File(prefixDir, key).writeBytes(value)
    }

    override fun getLargeBinary(key: String, defaultValue: ByteArray): ByteArray {
        if (key.isNotBlank()) {
            File(prefixedFileDirectory, key).let {
                if (it.isFile && it.exists()) {
                    return it.readBytes()
                }
            }
        }
        return defaultValue
    }

    /**
     * The prefix-plus-separator form must match the filter in clearAll so that clearAll finds this
     * store's keys.
     */
    private fun getPrefixed(key: String): String = "${prefix.appendIfNonBlank(File.separator)}$key"

    /**
     * Reads "DataStore-DEFAULT" while devices is null.
     */
    override fun toString(): String = "DataStore-${devices
        ?.let { StorageHandler.prefQualification(it, prefStorePrefix) }
        ?.appendIfNonBlank(prefix.prependIfNonBlank(File.separator))
        ?: "DEFAULT"
    }"
}
