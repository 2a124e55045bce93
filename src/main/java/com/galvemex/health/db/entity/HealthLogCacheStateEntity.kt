/*
 * Row form of a HealthLogCacheState. create copies the state's id, serial, metric type and source,
 * and splits its interval into a start in dayTime and an end in endTime.
 */
package com.galvemex.health.db.entity

import com.galvemex.health.MetricType
import com.galvemex.health.model.HealthLogCacheState
import com.galvemex.health.model.Source
import org.threeten.bp.Instant

/**
 * A stored HealthLogCacheState, keyed by its id. dayTime is the start of its interval and endTime
 * the end.
 */
data class HealthLogCacheStateEntity(
    val idHash: String,
    val deviceSerial: String,
    val metric: MetricType,
    val source: Source,
    val dayTime: Instant,
    val endTime: Instant
) {

    companion object {
        const val TABLE_NAME = "health_log_cache_state"
        const val COL_ID_HASH = "id_hash"
        const val COL_DEVICE_SERIAL = "device_serial"
        const val COL_METRIC = "metric"
        const val COL_SOURCE = "source"
        const val COL_DAY_TIME = "day_time"
        const val COL_END_TIME = "end_time"

        /**
         * The state's id goes into idHash and its type into metric. interval.start and
         * interval.end are stored as separate instants, so the interval exists only as the
         * day_time and end_time columns.
         */
        fun create(state: HealthLogCacheState): HealthLogCacheStateEntity {
            return HealthLogCacheStateEntity(
                idHash = state.id,
                deviceSerial = state.deviceSerial,
                metric = state.type,
                source = state.source,
                dayTime = state.interval.start,
                endTime = state.interval.end
            )
        }
    }
}
