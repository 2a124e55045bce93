/*
 * Implements IntervalRepository by delegating each call to LogIntervalDao; the start-time check
 * reports true whenever the DAO's count of such records is non-zero.
 */
package com.galvemex.health.storage.repository

import com.galvemex.health.db.dao.LogIntervalDao

internal class IntervalRepositoryImpl(private val intervalDao: LogIntervalDao) : IntervalRepository {

    override suspend fun containsIntervalRecordsWithoutStartTime(): Boolean {
        return (intervalDao.getNumberOfRecordsWithoutStartTime() != 0)
    }

    override suspend fun deleteIntervalRecordsWithoutStartTime() {
        intervalDao.deleteRecordsWithoutStartTime()
    }

    override suspend fun deleteAll() {
        intervalDao.deleteAllRecords()
    }
}
