package com.galvemex.health.data

import com.galvemex.health.storage.ClearLegacyHealthRecordsResult

/**
 * Removes the health records of older versions that have no start time, once.
 */
internal interface LegacyHealthRecordsManager {
    suspend fun isLegacyHealthRecordsCleared(): Boolean

    suspend fun setLegacyHealthRecordsCleared()

    suspend fun clearLegacyHealthRecords(): ClearLegacyHealthRecordsResult
}
