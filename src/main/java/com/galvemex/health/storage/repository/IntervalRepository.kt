/*
 * Declares suspend cleanup operations for log interval records.
 */
package com.galvemex.health.storage.repository

internal interface IntervalRepository {
    suspend fun containsIntervalRecordsWithoutStartTime(): Boolean

    suspend fun deleteIntervalRecordsWithoutStartTime()

    suspend fun deleteAll()
}
