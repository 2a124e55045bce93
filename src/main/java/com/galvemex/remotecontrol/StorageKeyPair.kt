package com.galvemex.remotecontrol

/** Storage key of one value and the type it is stored as. */
data class StorageKeyPair(val key: String, val type: StorageType)
