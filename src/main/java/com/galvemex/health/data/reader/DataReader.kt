/*
 * Declares one reader interface that combines the health log, live device value, repository and
 * profile readers. It adds a metadata lookup for a metric over an interval and a check for cleared
 * legacy records.
 */
package com.galvemex.health.data.reader

import com.galvemex.health.MetricType
import com.galvemex.health.data.DeviceLiveValueReader
import com.galvemex.health.data.HealthLogReader
import com.galvemex.health.data.HealthProfileReader
import com.galvemex.health.log.HealthLogMetadata
import com.galvemex.health.storage.reader.RepoDataReader
import com.galvemex.health.utils.datetime.Interval

internal interface DataReader : HealthLogReader, DeviceLiveValueReader, RepoDataReader, HealthProfileReader {
    suspend fun getHealthLogMetadata(type: MetricType, interval: Interval): HealthLogMetadata

    suspend fun isLegacyHealthRecordsCleared(): Boolean
}
