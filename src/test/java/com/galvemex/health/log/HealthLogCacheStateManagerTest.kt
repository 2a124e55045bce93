/*
 * Checks that HealthLogCacheStateManager merges adjoining synced intervals into one stored state.
 * A queried interval is reported complete when a stored state covers it and partial when a state
 * covers only part of it. The manager runs against an in-memory repository, so the test can
 * inspect the stored states directly.
 */
package com.galvemex.health.log

import com.galvemex.health.MetricType
import com.galvemex.health.model.HealthLogCacheState
import com.galvemex.health.model.Source
import com.galvemex.health.storage.repository.HealthLogCacheStateRepository
import com.galvemex.health.utils.datetime.Interval
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.threeten.bp.Instant

class HealthLogCacheStateManagerTest {

    /**
     * Finds states by their start, as the database does.
     */
    private class StoredStates : HealthLogCacheStateRepository {
        /**
         * Public so that the test can read what the manager stored.
         */
        val states = mutableListOf<HealthLogCacheState>()
        override suspend fun getHealthLogCacheStates(deviceSerial: String, type: MetricType, interval: Interval, source: Source) =
            getHealthLogCacheStates(type, interval).filter { it.deviceSerial == deviceSerial && it.source == source }
        override suspend fun getHealthLogCacheStates(type: MetricType, interval: Interval) =
            states.filter { it.type == type && it.interval.start >= interval.start && it.interval.start <= interval.end }
        override suspend fun addHealthLogCacheState(state: HealthLogCacheState) { states.add(state) }
        /**
         * The parameter shadows the field, so this.states names the stored list.
         */
        override suspend fun addHealthLogCacheStates(states: List<HealthLogCacheState>) { this.states.addAll(states) }
        override suspend fun removeHealthLogCacheState(state: HealthLogCacheState) { states.remove(state) }
        override suspend fun removeHealthLogCacheStates(states: List<HealthLogCacheState>) { this.states.removeAll(states) }
        override suspend fun removeHealthLogCacheStateById(id: String) { states.removeAll { it.id == id } }
        override suspend fun removeHealthLogCacheStateByIds(ids: List<String>) { states.removeAll { it.id in ids } }
        override suspend fun deleteAll() = states.clear()
    }

    /**
     * Hours counted from midnight UTC of one day, so at(10) is ten hours after at(0).
     */
    private fun at(hour: Long) = Instant.parse("2024-03-05T00:00:00Z").plusSeconds(hour * 3600)

    private fun synced(from: Long, to: Long) =
        HealthLogCacheState.create("1234", Source.DEVICE, MetricType.STEP_COUNT, Interval(at(from), at(to)))

    @Test
    fun consecutiveSyncsMergeSoThatAnIntervalAcrossThemIsComplete() = runBlocking {
        val stored = StoredStates()
        val manager = HealthLogCacheStateManager(stored)

        manager.addHealthLogCacheState(synced(0, 10))
        manager.addHealthLogCacheState(synced(10, 20))

        // The two syncs share the instant at(10), so they join into a single state running from
        // hour 0 to hour 20.
        assertEquals(listOf(Interval(at(0), at(20))), stored.states.map { it.interval })
        assertEquals(
            HealthLogMetadata.SyncStatus.COMPLETE,
            manager.checkHealthLogCacheState(MetricType.STEP_COUNT, Interval(at(5), at(15))).getSyncStatus()
        )
        // Hours 15 to 20 are synced but hours 20 to 25 are not.
        assertEquals(
            HealthLogMetadata.SyncStatus.PARTIAL,
            manager.checkHealthLogCacheState(MetricType.STEP_COUNT, Interval(at(15), at(25))).getSyncStatus()
        )
    }
}
