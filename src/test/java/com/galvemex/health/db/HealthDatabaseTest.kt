/*
 * Runs Room's health database under Robolectric. One test stores devices, boot cycles and step
 * counts, then reads them back through the DAOs and mappers, checking the time-range and serial
 * filters and the last known boot cycle. The other builds a version-1 file by hand and reopens it
 * so that MIGRATION_1_2 runs. It then checks that old device rows survive and that the added
 * column and cache-state table work. Every database opened through open is closed after the test.
 */
package com.galvemex.health.db

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import com.galvemex.health.MetricType
import com.galvemex.health.db.entity.BootCycleEntity
import com.galvemex.health.db.entity.DeviceEntity
import com.galvemex.health.db.entity.DeviceVariationEntity
import com.galvemex.health.db.entity.HealthLogCacheStateEntity
import com.galvemex.health.db.entity.LogIntervalEntity
import com.galvemex.health.db.entity.StepCountEntity
import com.galvemex.health.db.mappers.toBootCycle
import com.galvemex.health.db.mappers.toLogItem
import com.galvemex.health.db.migration.MIGRATION_1_2
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.DeviceLogItemContext
import com.galvemex.health.model.HealthLogCacheState
import com.galvemex.health.model.Side
import com.galvemex.health.model.Source
import com.galvemex.health.model.bootcycle.BootCycle
import com.galvemex.health.model.log.ReconstructedTime
import com.galvemex.health.model.log.StepCount
import com.galvemex.health.utils.datetime.Interval
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.Instant

@RunWith(RobolectricTestRunner::class)
class HealthDatabaseTest {
    private val context = RuntimeEnvironment.getApplication()
    private val databases = mutableListOf<HealthDatabase>()

    /**
     * Main-thread queries are allowed because the tests call the DAOs straight from the test
     * thread. Each instance is recorded so that close can shut it.
     */
    private fun open(name: String): HealthDatabase =
        Room.databaseBuilder(context, HealthDatabase::class.java, name)
            .addMigrations(MIGRATION_1_2)
            .allowMainThreadQueries()
            .build()
            .also { databases += it }

    @After
    fun close() = databases.forEach { it.close() }

    private fun exact(start: String, end: String) =
        ReconstructedTime(Instant.parse(start), Instant.parse(end), ReconstructedTime.Accuracy.EXACT)

    /**
     * The interval row is inserted first, and the id that insert returns keys the step count row.
     */
    private fun HealthDatabase.saveSteps(deviceId: Long, startTime: Int, time: ReconstructedTime, steps: StepCount) {
        val interval = LogIntervalEntity.create(time, DeviceLogItemContext.Interval(7L, startTime, 60), startTime, deviceId)
        stepCountDao().insert(StepCountEntity.create(steps, logIntervalDao().insert(interval)))
    }

    @Test
    fun stepCountsOfOneDeviceAndTimeRangeAreReadBackWithTheirIntervalAndDevice() = runBlocking {
        val db = open("db_health_steps")
        val left = DeviceInfo("SN-LEFT", Side.LEFT, false)
        db.deviceDao().insert(DeviceEntity.create(left.serialNumber, true))
        val leftId = db.deviceVariationDao().insert(DeviceVariationEntity.create(left))
        db.deviceDao().insert(DeviceEntity.create("SN-RIGHT", true))
        val rightId = db.deviceVariationDao().insert(DeviceVariationEntity.create(DeviceInfo("SN-RIGHT", Side.RIGHT, false)))
        val earlier = BootCycle(6L, exact("2024-05-01T00:00:00Z", "2024-05-02T00:00:00Z"), 600, 86_400)
        val bootCycle = BootCycle(7L, exact("2024-05-02T08:00:00Z", "2024-05-02T20:00:00Z"), 300, 43_200)
        db.bootCycleDao().insert(listOf(BootCycleEntity.create(earlier, left.serialNumber), BootCycleEntity.create(bootCycle, left.serialNumber)))

        val inRange = exact("2024-05-02T09:00:00Z", "2024-05-02T09:01:00Z")
        db.saveSteps(leftId, 3_600, inRange, StepCount(10, 20, 30))
        // This left-side entry lies at noon, outside the 08:30–10:00 window queried below. The
        // next entry belongs to the right device, which the serial filter leaves out, so only the
        // first entry comes back.
        db.saveSteps(leftId, 14_400, exact("2024-05-02T12:00:00Z", "2024-05-02T12:01:00Z"), StepCount(1, 1, 1))
        db.saveSteps(rightId, 3_600, inRange, StepCount(5, 5, 5))

        val items = db.stepCountDao()
            .getStepCount(Instant.parse("2024-05-02T08:30:00Z"), Instant.parse("2024-05-02T10:00:00Z"), setOf(left.serialNumber))
            .map { it.toLogItem() }

        assertEquals(1, items.size)
        assertEquals(StepCount(10, 20, 30), items[0].value)
        assertEquals(DeviceLogItemContext(DeviceLogItemContext.Interval(7L, 3_600, 60), inRange, 3_600, left), items[0].context)
        // Of the left device's two boot cycles, the later one, id 7, is the last known.
        assertEquals(bootCycle, db.bootCycleDao().getLastKnownBootCycle(left.serialNumber)?.toBootCycle())
        // Asked for both serials, only one cycle comes back, because the right device has no boot
        // cycle stored.
        assertEquals(listOf(bootCycle), db.bootCycleDao().getLastKnownBootCycle(listOf(left.serialNumber, "SN-RIGHT")).map { it.toBootCycle() })
    }

    @Test
    fun migrationFromVersion1KeepsTheDevicesAndAddsTheCacheStateAndFittingTime() = runBlocking {
        // A version-1 file: the version-2 schema less what version 2 added, holding one device.
        open("db_health_v1").apply { openHelper.writableDatabase }.close()
        // The Room instance was closed first, so these raw edits are not made under an open Room
        // connection.
        SQLiteDatabase.openDatabase(context.getDatabasePath("db_health_v1").path, null, SQLiteDatabase.OPEN_READWRITE).use {
            it.execSQL("DROP TABLE health_log_cache_state")
            it.execSQL("ALTER TABLE device DROP COLUMN fitting_time")
            // The seven values fill the version-1 device columns in table order; the third of
            // them, 12, is read back below as usageLastSeqNumber.
            it.execSQL("INSERT INTO device VALUES ('SN-OLD', 11, 12, 13, 14, '2024-04-30T10:00:00Z', 1)")
            // Setting the file's user version to 1 is what makes the next open run MIGRATION_1_2.
            it.version = 1
        }

        // The migration runs when this instance first touches the file.
        val db = open("db_health_v1")

        assertEquals(listOf("SN-OLD" to Instant.parse("2024-04-30T10:00:00Z")),
            db.deviceDao().getDevicesWithLastSyncDate(setOf("SN-OLD")).map { it.device to it.syncDate })
        assertEquals(12, db.deviceDao().getLastSeqNumbers("SN-OLD")?.usageLastSeqNumber)
        // The fitting_time column added by the migration holds no value for the old row, so the
        // lookup gives null.
        assertNull(db.deviceDao().getDeviceFittingTime("SN-OLD"))
        val interval = Interval(Instant.parse("2024-05-01T00:00:00Z"), Instant.parse("2024-05-02T00:00:00Z"))
        val state = HealthLogCacheState.create("SN-OLD", Source.DEVICE, MetricType.STEP_COUNT, interval)
        db.healthLogCacheStateDao().insert(HealthLogCacheStateEntity.create(state))
        assertEquals(listOf(HealthLogCacheStateEntity.create(state)),
            db.healthLogCacheStateDao().findLogCacheStates(MetricType.STEP_COUNT, interval.start, interval.end))
    }
}
