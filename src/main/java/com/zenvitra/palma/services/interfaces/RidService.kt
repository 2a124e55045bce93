/*
 * Reads the current RIDs with a Boolean result, and drops cache entries either by serial number or
 * all at once.
 */
package com.zenvitra.palma.services.interfaces

import kotlinx.coroutines.flow.StateFlow

interface RidService {
    suspend fun readCurrentRids(): Boolean
    fun removeFromCache(serialNumber: String)
    fun clearMemoryCache()
    val isInReadMode:StateFlow<Boolean>
}
