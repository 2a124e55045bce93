// Stand-in for the native core's DataStore binding: the key-value and file store the core persists
// to, implemented on the platform side by DataStoreImpl.
package com.galvemex.remotecontrol

interface DataStore {
    val prefix: String?
    val configuredFor: BinauralOptionalDeviceSerial?

    fun configureFor(devices: BinauralOptionalDeviceSerial)
    fun getSubStore(prefix: String): DataStore
    fun clearAll()
    fun clearKey(key: StorageKeyPair)
    fun clearKeys(keys: BinauralStorageKeyPair)
    fun hasValueFor(key: StorageKeyPair): Boolean
    fun setBoolean(key: String, value: Boolean)
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun setInt(key: String, value: Int)
    fun getInt(key: String, defaultValue: Int): Int
    fun setString(key: String, value: String)
    fun getString(key: String, defaultValue: String): String
    fun setBinary(key: String, value: ByteArray)
    fun getBinary(key: String, defaultValue: ByteArray): ByteArray
    fun setLargeBinary(key: String, value: ByteArray)
    fun getLargeBinary(key: String, defaultValue: ByteArray): ByteArray
}
